/*
 * Displays one poem passed as a serializable "poetry" extra, together with an analysis block and a
 * delete button. The "model" extra decides whether targetId comes from "lexId" or "noteId", and
 * delete removes the poem from that lexicon or notebook through Service. With "isTempt" true, the
 * analysis comes from the poem object itself and delete skips Service, only setting RESULT_OK for
 * the caller. In every case, delete shows a toast and then finishes through the exit button's
 * handler.
 */
package com.example.acer.polearn.activtiy.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

public class ShowPoetryActivity extends AppCompatActivity {


    private Service service;
    /**
     * Stays 0 when model matches neither branch, and is -1 when the matching id extra is missing.
     */
    private int targetId;
    private boolean isTempt = false;
    private String model = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_poetry);

        service = new Service(this);
        //传过来的参数有PoetryText等参数
        Intent intent = getIntent();
        final Poetry poetry = (Poetry) intent.getSerializableExtra("poetry");
        //这个extra相当于一个表识符，让使用者可以知道更多关于传入进来的Bundle或者intent的信息。
        model = intent.getStringExtra("model");
        //根据进入的来源取得要删除的目标id
        if ("lexicon".equals(model)){
            targetId = intent.getIntExtra("lexId",-1);
        }
        else if ("notebook".equals(model)){
            targetId = intent.getIntExtra("noteId",-1);
        }
        // Defaults to true, so a caller must pass "can" as false to hide the delete button.
        boolean candel = getIntent().getBooleanExtra("can",true);
        isTempt = getIntent().getBooleanExtra("isTempt",false);
        System.out.print(poetry.getTitle());


        TextView titleView = (TextView) findViewById(R.id.resultTitleView);
        titleView.setText(poetry.getTitle());
        TextView detailView = (TextView) findViewById(R.id.resultDetailView);
        detailView.setText(poetry.getAuthor()+" [" +
                poetry.getDynasty()+"] " +
                (poetry.getGroup()==null ? "" : poetry.getGroup()));
        TextView textView = (TextView) findViewById(R.id.resultTextView);
        textView.setText(poetry.getText());

        //非查询结果进入时，通过service取得分析内容
        String analy = service.getRemarkAnaly(poetry.getId());
        // The remark block stays hidden unless the stored analysis is non-empty. The text is
        // trimmed only for display.
        if (!isTempt && !"".equals(analy)){
            ((ScrollView) findViewById(R.id.remarkBlock)).setVisibility(View.VISIBLE);
            final TextView remarkView = (TextView) findViewById(R.id.remarkTextView);
            remarkView.setText(analy.trim());
        }


        /*
         从查询结果中进入（isTempt为true）时，显示poetry自带的分析内容
        * */
        if (isTempt && poetry.getRemark()!=null && !poetry.getRemark().getAnaly().equals("")){
            ((ScrollView) findViewById(R.id.remarkBlock)).setVisibility(View.VISIBLE);
            final TextView remarkView = (TextView) findViewById(R.id.remarkTextView);
            remarkView.setText(poetry.getRemark().getAnaly().trim());

        }



        Button exitBtn = (Button) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button delBtn = (Button) findViewById(R.id.delBtn);
        if (!candel){
            // INVISIBLE hides the button but keeps its space in the layout.
            delBtn.setVisibility(View.INVISIBLE);
        }

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isTempt set, no Service delete runs; the caller learns of the delete only
                // through the RESULT_OK set below.
                if (!isTempt) {
                    if (model.equals("lexicon")){
                        service.delPoetryFromLex(poetry.getId(), targetId);
                    }
                   else  if (model.equals("notebook")){
                        service.delPoetryFromNote(poetry.getId(), targetId);
                    }
                }
                Toast.makeText(v.getContext(), "删除成功", Toast.LENGTH_SHORT).show();

                if (isTempt) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);             // 正确返回的结果码
                }
                // Reuses the exit listener, which calls finish(). The result set above reaches the
                // caller when the activity finishes.
                exitBtn.callOnClick();
            }

        });




    }
}
