/*
 * Shows a menu of five stage rows and starts StageActivity for the tapped one. Each row's listener
 * passes a fixed "id" string and a "title" string, which StageActivity uses to request and label
 * its list. The lifecycle overrides other than onCreateView only call super.
 */
package com.zaldetec.chatscript.view.sonview.classification.stage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldetec.chatscript.R;

public class StageFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =inflater.inflate(R.layout.fragment_stage,container,false);
         //相处期
        view.findViewById(R.id.stagely1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row follows this pattern. The "id" extra selects what StageActivity
                // requests and "title" becomes its heading, so both keys must match the names
                // StageActivity reads. The ids run from "35" to "39" across the five rows.
                Intent intent=new Intent(getContext(), StageActivity.class);
                intent.putExtra("id","35");
                intent.putExtra("title","相处期");
                startActivity(intent);
            }
        });
        //追求期
        view.findViewById(R.id.stagely2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), StageActivity.class);
                intent.putExtra("id","36");
                intent.putExtra("title","追求期");
                startActivity(intent);
            }
        });
        //恋爱期
        view.findViewById(R.id.stagely3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), StageActivity.class);
                intent.putExtra("id","37");
                intent.putExtra("title","恋爱期");
                startActivity(intent);
            }
        });
        //失恋期
        view.findViewById(R.id.stagely4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), StageActivity.class);
                intent.putExtra("id","38");
                intent.putExtra("title","失恋期");
                startActivity(intent);
            }
        });
        //婚后期
        view.findViewById(R.id.stagely5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), StageActivity.class);
                intent.putExtra("id","39");
                intent.putExtra("title","婚后期");
                startActivity(intent);
            }
        });
        // The caller attaches this view, and its row listeners stay active for as long as the view
        // exists.
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
