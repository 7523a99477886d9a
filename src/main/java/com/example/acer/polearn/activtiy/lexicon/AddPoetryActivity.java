/*
 * Parses poems typed in a set text format, previews them in TempShowActivity and, once that screen
 * returns OK, adds them to the user lexicon picked in the spinner. The add button normalises the
 * text, splits it into blocks on "#" lines, cuts each block at an "@" line into body and note, and
 * reads title, author, dynasty and text from the body lines. The target id is saved in lexId at
 * that click and read back in onActivityResult, where the returned poems are stored and the
 * spinner's count refreshed.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.entry.Remark;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 将新的诗词添加到对应的词库中
 */
public class AddPoetryActivity extends AppCompatActivity {
    private Service service;
    private EditText addEdit;
    private Spinner lexSpinner;
    private SelectSpinnerAdapter selectSpinnerAdapter;
    /**
     * Id of the lexicon chosen at the last add click; onActivityResult reads it, so it must be set
     * before the preview starts.
     */
    private int lexId=0;
    /**
     * The same list the spinner adapter shows, so a sum change made here appears after
     * notifyDataSetChanged.
     */
    private  ArrayList<Lexicon> lexList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_poetry);
        Button exit=(Button) this.findViewById(R.id.exitBtn);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPoetryActivity.this.finish();
            }
        });
        service=new Service(this);

        lexList = (ArrayList<Lexicon>) service.getUserLexicon();
        //添加EDIT引导
        addEdit=(EditText) this.findViewById(R.id.addEidt);
        addEdit.setHint("示例：\n" +
                "题目\n" +
                "作者\n" +
                "朝代\n" +
                "正文\n"+
                "@(若无注释内容添加可直接跳过使用#)\n"+
                "注释内容\n"+
                "#（分隔符）\n"+
                "题目\n" +
                "作者\n" +
                "朝代\n" +
                "正文");

        Button clearBtn=(Button) this.findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEdit.setText("");
            }
        });
        //下拉选择列表
        lexSpinner=(Spinner) this.findViewById(R.id.lexSpinner);
        selectSpinnerAdapter=new SelectSpinnerAdapter(this,lexList);
        lexSpinner.setAdapter(selectSpinnerAdapter);
        Button addBtn=(Button) this.findViewById(R.id.addPBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(lexSpinner.getSelectedItem()==null){
                    Toast.makeText(AddPoetryActivity.this,"未选择目标词库",Toast.LENGTH_SHORT).show();
                }else{
                    if(addEdit.getText()!=null&& !addEdit.getText().toString().equals("")){
                        Lexicon lex= (Lexicon) lexSpinner.getSelectedItem();
                        lexId=lex.getId();
                        String data=addEdit.getText().toString().trim();
                        // Windows line ends and the full-width # and @ are turned into their plain
                        // forms so the splits below see one separator form.
                        data=data.replaceAll("\r\n","\n");
                        data=data.replaceAll("＃","#");
                        data=data.replaceAll("＠","@");
                        // A closing "#" line is a separator too, not a line of the last poem.
                        data=data.replaceAll("\n#$","");
                        // Blocks split only on "#" followed by a newline. For example
                        // "T\nA\nD\nL1\nL2\n#\nT2\nA2\nD2\nX" gives two blocks, the first yielding
                        // title T, author A, dynasty D and text "L1\nL2".
                        String[] array=data.split("#\n");
                        ArrayList<Poetry> poetryList = new ArrayList<>();
                        for (int i = 0; i <array.length ; i++) {
                            // onePoet[0] is the body; the part right after the first "@" line, if
                            // any, becomes the note.
                            String[] onePoet=array[i].split("@\n");
                            // String.split drops trailing empty strings, so a body ending in
                            // newlines yields no blank text lines.
                            String [] poet = onePoet[0].split("\n");
                            String remark = "";
                            if(onePoet.length>1){
                                remark = onePoet[1].trim();
                            }
                            Poetry poetry = new Poetry();
                            // Blocks with fewer than three lines, such as a lone title, are
                            // dropped without any message.
                            if(poet.length>=3){
                                poetry.setTitle(poet[0].trim());
                                poetry.setAuthor(poet[1].trim());
                                poetry.setDynasty(poet[2].trim());
                                String text = "";
                                // Lines from the fourth on are trimmed one by one and joined with
                                // newlines, so indentation inside the poem is lost.
                                for (int j = 3; j <poet.length ; j++) {
                                    text+=poet[j].trim();
                                    if(j!=poet.length-1){
                                        text+="\n";
                                    }
                                }
                                poetry.setText(text.trim());
                                Remark re = new Remark();
                                // A Remark is attached only when the note is still non-empty after
                                // stripping; otherwise the poem carries no remark.
                                if(remark!=null&&!"".equals(remark))
                                {
                                    String analy = remark;
                                    // Leading newlines, and trailing newlines and '#', are
                                    // stripped. A last block ending in "#" with no newline before
                                    // it keeps that '#' until here. For example, "note#" becomes
                                    // "note".
                                    while (analy.length()>0&&analy.startsWith("\n")) {
                                        if(analy.length()>0) {
                                            analy=analy.substring(1, analy.length());
                                        }else {
                                            analy="";
                                            break;
                                        }
                                    }
                                    while (analy.length()>0&&(analy.endsWith("\n")||analy.endsWith("#"))) {
                                        if (analy.length()>0) {
                                            analy=analy.substring(0, analy.length()-1);
                                        }else {
                                            analy="";
                                            break;
                                        }
                                    }
                                    if(!analy.equals("")){
                                        re.setAnaly(analy);
                                        poetry.setRemark(re);
                                    }
                                }
                                poetryList.add(poetry);
                            }
                        }
                        // Nothing is saved yet; the parsed list goes to the preview screen under
                        // request code 1, which onActivityResult matches.
                        Intent intent=new Intent();
                        intent.setClass(AddPoetryActivity.this, TempShowActivity.class);
                        intent.putExtra("lexName",lex.getName());
                        // The list travels as a serializable extra, and onActivityResult reads the
                        // result list back under this same key.
                        intent.putExtra("tempList",poetryList);
                        AddPoetryActivity.this.startActivityForResult(intent,1);
                    }else{
                        Toast.makeText(AddPoetryActivity.this,"输入框中有效内容",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Handles only request code 1; any other code falls through the empty default.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    ArrayList<Poetry> newPoetList= (ArrayList<Poetry>) data.getSerializableExtra("tempList");
                    if(newPoetList!=null&&newPoetList.size()>0) {
                        // Wrapping the list in a HashSet drops poems equal under Poetry's equals
                        // and hashCode before they are stored under lexId.
                        service.addPoetryToLex(new HashSet<>(newPoetList),lexId);
                        for (Lexicon lexicon : lexList) {
                            if(lexicon.getId()==lexId){
                                // The local sum grows by the distinct count; for example three
                                // returned poems of which two are equal add 2.
                                lexicon.setSum(lexicon.getSum()+(new HashSet<>(newPoetList)).size());
                            }
                        }
                        selectSpinnerAdapter.notifyDataSetChanged();
                        Toast.makeText(AddPoetryActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                    }
                }else if(resultCode==RESULT_CANCELED){
                    Toast.makeText(AddPoetryActivity.this,"添加已经取消",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }
}
