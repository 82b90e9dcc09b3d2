/*
 * Switches between three tabs, each backed by a fragment placed in the activity's flf_fragment
 * container. showFragment hides the current fragment, then either shows the one tagged with the
 * new fragment's class name or adds the new fragment under that tag, and finally marks the
 * matching button selected. As a result, each tab's fragment is created once and then kept. Clicks
 * also toggle the two indicator views viewl and viewr.
 */
package com.zaldetec.chatscript.view.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.view.sonview.classification.daily.DailyFragment;
import com.zaldetec.chatscript.view.sonview.classification.scene.SceneFragment;
import com.zaldetec.chatscript.view.sonview.classification.stage.StageFragment;

public class ClassificationFragment extends Fragment implements View.OnClickListener {

    /**
     * Tab button ids. showFragment selects the one equal to the id it is passed and deselects the
     * others.
     */
    private int[] rids = {R.id.textbt1, R.id.textbt2, R.id.textbt3};

    private View view,viewl,viewr;
    private FragmentManager fragmentManager;
    /**
     * The fragment shown now; it is hidden before the next one is shown.
     */
    private Fragment showFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classification, container,false);
        viewr=view.findViewById(R.id.viewr);
        viewl=view.findViewById(R.id.viewl);
        viewl.setVisibility(View.GONE);
        initView();
        return view;
    }



    private void initView() {
        // This is the activity's fragment manager, not the child manager, so the class-name tags
        // are shared across the whole activity.
        fragmentManager = getActivity().getSupportFragmentManager();
        // After a recreation the restored child that was showing is the current one, so it gets hidden.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f.getId() == R.id.flf_fragment && !f.isHidden()) showFragment = f;
        }
        // The first tab opens by default each time the view is created.
        showFragment(R.id.textbt1, new StageFragment());
        for (int i : rids) {
            view.findViewById(i).setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Indicator rules: the first tab shows viewr, the second hides both, the third shows
        // viewl.
        switch (v.getId()) {
            case R.id.textbt1:
                showFragment(R.id.textbt1, new StageFragment());
                viewl.setVisibility(View.GONE);
                viewr.setVisibility(View.VISIBLE);
                break;
            case R.id.textbt2:
                showFragment(R.id.textbt2, new SceneFragment());
                viewl.setVisibility(View.GONE);
                viewr.setVisibility(View.GONE);
                break;
            case R.id.textbt3:
                viewl.setVisibility(View.VISIBLE);
                viewr.setVisibility(View.GONE);
                showFragment(R.id.textbt3, new DailyFragment());
                break;

        }
    }


    protected void showFragment(int id, Fragment showFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (this.showFragment != null) {
            ft.hide(this.showFragment);
        }
        // The class name is the tag, so a repeated click finds the existing fragment and the new
        // instance passed in is dropped. For example, Stage, then Scene, then Stage again reuses
        // the first StageFragment.
        Fragment f = fragmentManager.findFragmentByTag(showFragment.getClass().getName());
        if (f != null) {
            ft.show(f);
            this.showFragment = f;
        } else {
            ft.add(R.id.flf_fragment, showFragment, showFragment.getClass().getName());
            this.showFragment = showFragment;
        }
        // commit runs asynchronously, but this.showFragment is already updated, so the next click
        // hides the right fragment.
        ft.commit();
        for (int i : rids) {
            view.findViewById(i).setSelected(i == id);
        }

    }

}
