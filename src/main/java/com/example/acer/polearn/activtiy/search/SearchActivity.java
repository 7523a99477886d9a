/*
 * On submit, it walks every poem from Service.getAllPoetries and keeps those whose title, author
 * or text contains the query as a plain substring. Matches go into resultList, which the
 * PoetryAdapter wraps, so clearing and refilling it and then calling notifyDataSetChanged redraws
 * the list. Tapping a result opens ShowPoetryActivity with "can" set to false.
 */
package com.example.acer.polearn.activtiy.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.activtiy.notebook.PoetryAdapter;
import com.example.acer.polearn.activtiy.notebook.ShowPoetryActivity;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;

/**
 * Lists the poems whose title, author or text hold the submitted word; a tapped poem opens view
 * only.
 */
public class SearchActivity extends AppCompatActivity {
    private Service service;
    /**
     * Created at construction, so the adapter built in onCreate wraps this one instance for the
     * activity's life.
     */
    private ArrayList<Poetry> resultList = new ArrayList<>();
    private PoetryAdapter poetryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        service = new Service(this);

        Button exitBtn = (Button) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        poetryAdapter = new PoetryAdapter(this, R.layout.poetry_item, resultList);
        ListView listView = (ListView) findViewById(R.id.searchListView);
        listView.setAdapter(poetryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, ShowPoetryActivity.class);
                intent.putExtra("poetry", resultList.get(position));
                intent.putExtra("can", false);
                startActivity(intent);
            }
        });

        SearchView searchView = (SearchView) findViewById(R.id.poetrySearch);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Cleared first so each submit replaces the earlier results rather than adding to
                // them. A query that matches nothing leaves the list empty.
                resultList.clear();
                // Every poem is loaded and filtered in memory on each submit. String.contains is
                // case-sensitive and matches anywhere in the field.
                for (Poetry poetry : service.getAllPoetries()) {
                    if (poetry.getTitle().contains(query) || poetry.getAuthor().contains(query) || poetry.getText().contains(query)) {
                        resultList.add(poetry);
                    }
                }
                poetryAdapter.notifyDataSetChanged();
                // Returning true tells the SearchView that the submit was handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter. Only a submit updates the list.
                return false;
            }
        });
    }
}
