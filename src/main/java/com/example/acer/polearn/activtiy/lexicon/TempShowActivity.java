/*
 * Takes a serialized poem list from "tempList" and a title from "lexName", then lists the poems
 * through PoetryAdapter. Tapping a poem opens ShowPoetryActivity with request code 1 and records
 * its row. A RESULT_OK coming back removes that row from the same list object the adapter wraps.
 * Confirm returns the list as it now stands with RESULT_OK, and exit returns RESULT_CANCELED with
 * no data.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.activtiy.notebook.PoetryAdapter;
import com.example.acer.polearn.activtiy.notebook.ShowPoetryActivity;
import com.example.acer.polearn.entry.Poetry;

import java.util.ArrayList;

/**
 * Preview of the poems parsed in AddPoetryActivity. A poem can be opened and dropped; confirming
 * returns what is left as "tempList".
 */
public class TempShowActivity extends AppCompatActivity {
    private ArrayList<Poetry> tempList;
    private PoetryAdapter poetryAdapter;
    /**
     * Position of the poem opened in ShowPoetryActivity, removed when that screen deletes it.
     */
    private int openedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_show);
        // The adapter below wraps this very list, so a removal in onActivityResult shows after
        // notifyDataSetChanged without building a new adapter.
        tempList = (ArrayList<Poetry>) getIntent().getSerializableExtra("tempList");
        TextView toolTitle = (TextView) findViewById(R.id.toolTitleView);
        toolTitle.setText(getIntent().getStringExtra("lexName"));

        Button exitBtn = (Button) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        poetryAdapter = new PoetryAdapter(this, R.layout.poetry_item, tempList);
        ListView listView = (ListView) findViewById(R.id.tempListView);
        listView.setAdapter(poetryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before starting, because the result callback gets only the request code
                // and must know which row was opened.
                openedIndex = position;
                Intent intent = new Intent(TempShowActivity.this, ShowPoetryActivity.class);
                intent.putExtra("poetry", tempList.get(position));
                intent.putExtra("isTempt", true);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        });

        Button confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The whole list goes back as one Serializable extra. If every poem was dropped,
                // the caller still gets RESULT_OK, with an empty list.
                data.putExtra("tempList", tempList);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShowPoetryActivity returns RESULT_OK only from its delete button.
        if (requestCode == 1 && resultCode == RESULT_OK && openedIndex >= 0) {
            tempList.remove(openedIndex);
            // Reset so that a second result without a fresh tap fails the openedIndex >= 0 check
            // and removes nothing.
            openedIndex = -1;
            poetryAdapter.notifyDataSetChanged();
        }
    }
}
