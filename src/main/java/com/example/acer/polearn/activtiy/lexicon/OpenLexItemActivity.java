/*
 * Shows the poems of one lexicon, whose id, name and edit flag arrive as intent extras. poetryList
 * is the same list object the PoetryAdapter was built on, so reloads clear and refill it rather
 * than replace it. Tapping a poem opens it with the lexicon id, the edit flag and the mode
 * "lexicon". The set button opens the settings screen for the lexicon and is hidden when editing
 * is not allowed.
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
import com.example.acer.polearn.activtiy.notebook.PoetrySetActivity;
import com.example.acer.polearn.activtiy.notebook.ShowPoetryActivity;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;

public class OpenLexItemActivity extends AppCompatActivity {

    private Service service ;
    private ArrayList<Poetry> poetryList = new ArrayList<>() ;
    private PoetryAdapter poetryAdapter;
    private int lexId ;
    private boolean canEdit ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_note);
        service = new Service(this) ;
        // Falls back to -1 when the extra is absent, and that value is passed on to Service
        // unchanged.
        lexId = getIntent().getIntExtra("lexId",-1);
        String lexName = getIntent().getStringExtra("lexName") ;
        // A missing "can" extra means read-only: the set button is hidden and false is passed on
        // to the poem screen.
        canEdit =getIntent().getBooleanExtra("can",false) ;
        TextView toolTitle = (TextView) this.findViewById(R.id.open_toolTitleView);
        toolTitle.setText(lexName);
        // The cast requires getLexiconContent to return an ArrayList. This first load is redone by
        // onResume, which runs right after onCreate.
        poetryList = (ArrayList<Poetry>) service.getLexiconContent(lexId) ;
        System.out.println(">>>>"+poetryList);

        Button backBtn = (Button) this.findViewById(R.id.exitBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter keeps this list object, which is why onResume must refill it in place:
        // assigning a new list would leave the adapter showing the old one.
        poetryAdapter = new PoetryAdapter(this,R.layout.poetry_item,poetryList) ;
        ListView listView = (ListView) this.findViewById(R.id.notebookListView);
        listView.setAdapter(poetryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing poetryList by the clicked position works because the adapter draws from
                // this same list.
                Poetry poetry = poetryList.get(position) ;
                Intent intent = new Intent(OpenLexItemActivity.this,ShowPoetryActivity.class) ;
                intent.putExtra("poetry",poetry);
                intent.putExtra("lexId",lexId) ;
                intent.putExtra("can",canEdit) ;
                intent.putExtra("model","lexicon") ;
                startActivity(intent);
            }
        });

        Button setBtn = (Button) this.findViewById(R.id.open_setBtn);
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenLexItemActivity.this,PoetrySetActivity.class) ;
                intent.putExtra("lexId",lexId) ;
                intent.putExtra("model","lexicon") ;
                startActivity(intent);
            }
        });

        if(!canEdit){
            // INVISIBLE keeps the button's space in the toolbar layout, unlike GONE.
            setBtn.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so edits made in the screens opened from here
        // show up.
        poetryList.clear();
        poetryList.addAll(service.getLexiconContent(lexId)) ;
        poetryAdapter.notifyDataSetChanged();
    }
}
