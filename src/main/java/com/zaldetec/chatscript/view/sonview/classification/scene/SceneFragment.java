/*
 * Shows a fixed set of scene views; seven of them open LovewordActivity and the eighth shows a
 * toast. Each of the seven listeners hard-codes an id from "40" to "46" and a title, and passes
 * them as the "id" and "title" extras. LovewordActivity sends the id with its request and shows
 * the title in its header. No network call or state lives in this fragment; it only maps a view id
 * to an intent.
 */
package com.zaldetec.chatscript.view.sonview.classification.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.view.sonview.classification.daily.LovewordActivity;

public class SceneFragment extends Fragment {

    public SceneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene, container, false);
        // Each listener builds a new intent on every tap, so the extras always come from these
        // literals and never from an earlier tap.
        view.findViewById(R.id.scene1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LovewordActivity.class);
                // The id goes out as a String, because LovewordActivity reads it with
                // getStringExtra; an int extra would come back as null there.
                intent.putExtra("id", "40");
                intent.putExtra("title", "街头");
                startActivity(intent);
            }
        });
        // The ids go up by one from scene to scene, so scene1 to scene7 map to "40" to "46".
        view.findViewById(R.id.scene2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LovewordActivity.class);
                intent.putExtra("id", "41");
                intent.putExtra("title", "公交车");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.scene3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LovewordActivity.class);
                intent.putExtra("id", "42");
                intent.putExtra("title", "酒吧");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.scene4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LovewordActivity.class);
                intent.putExtra("id", "43");
                intent.putExtra("title", "电影院");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.scene5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LovewordActivity.class);
                intent.putExtra("id", "44");
                intent.putExtra("title", "校园");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.scene6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LovewordActivity.class);
                intent.putExtra("id", "45");
                intent.putExtra("title", "餐厅");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.scene7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LovewordActivity.class);
                intent.putExtra("id", "46");
                intent.putExtra("title", "书店");
                startActivity(intent);
            }
        });
        // scene8 starts no activity and carries no id; it only shows a short toast.
        view.findViewById(R.id.scene8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "未解锁", Toast.LENGTH_SHORT).show();

            }
        });
        // The returned view is attached by the fragment manager; the listeners above hold it only
        // through their own click arguments.
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
