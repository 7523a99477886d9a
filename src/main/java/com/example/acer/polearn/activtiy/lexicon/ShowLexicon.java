/*
 * Shows two expandable lists: the user's own lexicons and the system lexicons grouped by parent
 * directory, both loaded from Service in onCreate. Tapping a child in either list toggles its box
 * and its entry in checkedmap, which is keyed by lexicon id. The OK button asks for confirmation,
 * then finishes with RESULT_OK, the selection as "id@name" lines and a count from Service. The
 * exit button finishes with RESULT_CANCELED.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//负责获取系统词库列表

public class ShowLexicon extends AppCompatActivity {

    private ExpandableListView expandableListView ;
    private ExpandableListView myexpandableListView ;
    private SysExtendListAdapter sysExtendListAdapter ;
    private MyExtendListAdapter myExtendListAdapter ;
    private Service service ;
    /**
     * Selected lexicons as id to name, shared by both lists, so the same id picked in either list
     * toggles one entry.
     */
    private Map<Integer,String> checkedmap= new HashMap<>() ;
    private ArrayList<Lexicon> myLexList = new ArrayList<>() ;
    private Map<String,ArrayList<Lexicon>> listData = new HashMap<>() ;
    private ArrayList<String> dirList = new ArrayList<>() ;
    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_lexicon);

        service = new Service(this) ;
        // 初始化词库列表
        myLexList = (ArrayList<Lexicon>) service.getUserLexicon() ;

        // Only the directory names are kept; their order becomes the group order, and each name is
        // used as a key into listData.
        ArrayList<Pair<Integer,String>> pairDirList = service.getParentDirList();
        for(Pair<Integer,String> pair:pairDirList){
            dirList.add(pair.second) ;
        }
        listData = service.getDirMap() ;

        Button exitBtn = (Button) this.findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent() ;
                // An empty intent with RESULT_CANCELED tells the caller that nothing was chosen.
                ShowLexicon.this.setResult(RESULT_CANCELED,intent);
                ShowLexicon.this.finish();
            }
        });

        myexpandableListView = (ExpandableListView) findViewById(R.id.expend_list_my);
        myExtendListAdapter = new MyExtendListAdapter(this,myLexList);
        myexpandableListView.setAdapter(myExtendListAdapter);

        myexpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TextView textView = (TextView) v.findViewById(R.id.wordid) ;
                TextView textView1 = (TextView) v.findViewById(R.id.item_mywordtitle) ;
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.mychild_item_ck) ;
                // Toggles the box in the tapped row view itself; checkedmap, not the box, is what
                // the OK button reads.
                if(checkBox.isChecked()) checkBox.setChecked(false);
                else checkBox.setChecked(true);
                String str = textView1.getText().toString() ;
                Toast.makeText(getApplicationContext(),"选择了词库:"+str,Toast.LENGTH_SHORT).show();
                // The lexicon id is read back from the row's id text, so text that is not an
                // integer throws NumberFormatException.
                int  lexId = Integer.parseInt(""+textView.getText() );
                // A second tap on the same id removes it, so each id is either selected or absent.
                if(checkedmap.containsKey(lexId)){
                    checkedmap.remove(lexId);
                }else{
                    checkedmap.put(lexId,str) ;
                }
                // Returning true marks the click as handled.
                return true;
            }
        });

        myexpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Attaches the opener for the settings screen to the group's image each time the
                // group row is clicked; returning false still lets the list expand or collapse the
                // group.
                ImageView imageView = (ImageView) v.findViewById(R.id.setMyBtn);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(ShowLexicon.this,"set",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(ShowLexicon.this,MySetActivity.class) ;
                        startActivity(intent);
                    }
                });
                return false;
            }
        });

        expandableListView = (ExpandableListView) findViewById(R.id.expend_list);
        sysExtendListAdapter = new SysExtendListAdapter(this,dirList,listData) ;
        expandableListView.setAdapter(sysExtendListAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                String name= dirList.get(groupPosition) ;
                Toast.makeText(getApplicationContext(),"点击了分组:"+name,Toast.LENGTH_SHORT).show();
                return false ;
            }
        }) ;

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TextView textView = (TextView) v.findViewById(R.id.wordid) ;
                TextView textView1 = (TextView) v.findViewById(R.id.item_wordtitle) ;
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.child_item_ck) ;
                if(checkBox.isChecked()) checkBox.setChecked(false);
                else checkBox.setChecked(true);
                String str = textView1.getText().toString() ;
                // Same id parse and toggle as in the user list, writing into the shared
                // checkedmap.
                int  lexId = Integer.parseInt(""+textView.getText() );
                if(checkedmap.containsKey(lexId)){
                    checkedmap.remove(lexId);
                }else{
                    checkedmap.put(lexId,str) ;
                }
                return true;
            }
        });

        ImageView checkOkBtn = (ImageView) findViewById(R.id.okBtn);
        checkOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a toast appears and the screen stays open.
                if(checkedmap.size()<=0) Toast.makeText(ShowLexicon.this,"未选中任何词库",Toast.LENGTH_SHORT).show();
                else{
                    String mess = "" ;
                    String ss = "" ;
                    // For an entry with id 7 named X, ss gains "7@X\n" and mess gains "X\n".
                    // HashMap order is unspecified, but both strings are built in one pass, so
                    // their lines match.
                    for (int id:checkedmap.keySet()){
                        ss += id+"@"+checkedmap.get(id)+"\n" ;
                        mess += checkedmap.get(id)+"\n" ;
                    }
                    final  String finalSs = ss;
                    new AlertDialog.Builder(ShowLexicon.this).setTitle("选择词库")
                            .setMessage(mess)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent() ;
                                    intent.putExtra("data_return", finalSs);
                                    // The count is taken at confirm time from the ids selected at
                                    // that moment.
                                    int posetyNum = service.getLexiconSize(checkedmap.keySet()) ;
                                    intent.putExtra("posetyNum",posetyNum) ;
                                    ShowLexicon.this.setResult(RESULT_OK, intent);
                                    ShowLexicon.this.finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from myLexList as it stands; the list is not fetched again from Service here.
        myExtendListAdapter.notifyDataSetChanged();
    }
}
