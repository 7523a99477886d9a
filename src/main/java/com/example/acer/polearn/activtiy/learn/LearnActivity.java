/*
 * Shows the poems of the lexicons whose ids arrive in IdArr one at a time, resuming at
 * learnedIndex and stopping after learnNum poems in this session. The field index always points at
 * the next poem to show. The progress bar counts the poems shown, and its maximum is the smaller
 * of the poems left and learnNum. On completion, the confirm button opens AddPNActivity with the
 * ids shown this session and returns the new index to the caller as learnedIndex.
 */
package com.example.acer.polearn.activtiy.learn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LearnActivity extends AppCompatActivity {
    private TextView titleTv, detailTv, textTv;
    private ProgressBar progressBar;
    private int index = 0;

    private Service service;
    private ArrayList<Poetry> poetryList;
    /**
     * A set, so a poem shown twice counts once; it becomes the learnedIdArr passed to
     * AddPNActivity.
     */
    private Set<Integer> todayLearnId = new HashSet<>();
    private AlertDialog alertDialog;
    private int learnNum;//当天要学习的诗词数目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        service = new Service(LearnActivity.this);

        Button exitBtn = (Button) findViewById(R.id.exitBtn);
        exitBtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The caller must supply this extra, since it is iterated without a null check. Duplicate
        // ids collapse in the set.
        int[] idArr = intent.getIntArrayExtra("IdArr");//获取调用学习界面时，传入的要学习词库的id

        Set<Integer> idSet = new HashSet<>();
        for (int id:idArr) {
            idSet.add(id);
        }
        //单次调用本Activity，可能会多次进出Activity，为保存进度需记录index值，当结束本Activity时将index的值返回至调用地
        index = getIntent().getIntExtra("learnedIndex",0);//获取上次学习至的index

        // Poems of all requested lexicons in one list; index counts positions in it.
        poetryList = (ArrayList<Poetry>) service.getLexiconContent(idSet);
        if(index>=poetryList.size()){//当index的值大于等于该词库存储的诗词数量时，则代表该词库内容进度已完成
            // The dialog is only shown here. Its buttons run after onCreate has returned, by which
            // time learnNum, the text views and progressBar are all assigned.
            alertDialog = new AlertDialog.Builder(this)
                    .setMessage("本词库内容已学习完成，是否重新学习")
                    .setPositiveButton("重新学习", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            index = 0;
                            // Max is min(size - index, learnNum), taken before the first poem is
                            // shown, as in onCreate. With 10 poems and learnNum 10, max is 10.
                            if (poetryList.size() - index < learnNum) {
                                progressBar.setMax(poetryList.size() - index);
                            } else {
                                progressBar.setMax(learnNum);
                            }
                            // index is post-incremented, so it always names the next poem to show.
                            // An empty lexicon has none to show.
                            if (index < poetryList.size()) showPoetry(index++);
                            // Forces the count to 1 for the single poem just shown, whatever the
                            // bar held before.
                            progressBar.setProgress(1);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDialog.dismiss();
                            finish();
                        }
                    }).create();
            alertDialog.show();
        }
        // Defaults to the whole list when the extra is absent, and is capped at the list size: 8
        // poems with learnNum 20 gives 8.
        learnNum = getIntent().getIntExtra("learnNum",poetryList.size());
        if (learnNum>poetryList.size()) learnNum = poetryList.size();
        titleTv = (TextView) findViewById(R.id.poetryTitleView);
        detailTv = (TextView) findViewById(R.id.poetryDetailView);
        textTv = (TextView) findViewById(R.id.poetryTextView);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Example: 10 poems, index 7 and learnNum 5 leave 3 poems, so max is 3 and the session
        // ends after them.
        if (poetryList.size()-index<learnNum) {
            progressBar.setMax(poetryList.size()-index);
        }
        else progressBar.setMax(learnNum);

        Button nextBtn = (Button) findViewById(R.id.nextBth);
        //当设备返回后再进入Activity时，可以通过判断进度值是否达到最大值和当前学习的index是否超过了该词库的总内容
        //当觉得未超过的时候就触发showPoetry()
        if (!(progressBar.getProgress() == progressBar.getMax()) && index < poetryList.size()) {
            showPoetry(index++);
        }
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once progress reaches max or the list runs out, the button opens the completion
                // dialog instead.
                if (!(progressBar.getProgress() == progressBar.getMax()) && index < poetryList.size()) {
                    showPoetry(index++);
                }
                else {
                    alertDialog =  new AlertDialog.Builder(LearnActivity.this)
                            .setMessage("今日学习已完成")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //这里设置跳转至添加诗词至生词本页面
                                    Intent intent = new Intent(LearnActivity.this, AddPNActivity.class);
                                    // Intent extras carry arrays, so the set is copied into one in
                                    // its iteration order.
                                    int[] arr = new int[todayLearnId.size()];
                                    int j = 0;
                                    for(int learnedId:todayLearnId){
                                        arr[j++] = learnedId;
                                    }
                                    intent.putExtra("learnedIdArr",arr);
                                    intent.putExtra("model","learn");
                                    startActivity(intent);

                                    alertDialog.dismiss();
                                    Intent data = new Intent();
                                    // index already names the next unseen poem. Starting at 0 with
                                    // learnNum 5 shows positions 0 to 4 and returns 5, so passing
                                    // it back resumes at 5.
                                    data.putExtra("learnedIndex",index);
                                    setResult(RESULT_OK,data);
                                    finish();
                                }
                            }).create();
                    alertDialog.show();
                }
            }
        });

    }
    //加载诗词内容，并记录当前已学诗词id至todayLearnId
    void showPoetry(int index) {
        // The parameter shadows the field; callers pass index and post-increment it.
        Poetry poetry = poetryList.get(index);
        todayLearnId.add(poetry.getId());

        // One step per poem shown; reaching the bar's maximum ends the session.
        progressBar.setProgress(progressBar.getProgress() + 1);
        titleTv.setText(poetry.getTitle());
        // The group part is dropped when null.
        detailTv.setText(poetry.getAuthor() + " [" + poetry.getDynasty() + "] " + (poetry.getGroup() == null ? "" : poetry.getGroup()));
        textTv.setText(poetry.getText());
        // getRemarkAnaly must return non-null here. A blank or whitespace-only analysis hides the
        // remark block; otherwise the block shows the trimmed text.
        String analy = service.getRemarkAnaly(poetry.getId());
        if (!"".equals(analy.trim())) {
            ScrollView scrollView = (ScrollView) findViewById(R.id.remarkBlock);
            scrollView.setVisibility(View.VISIBLE);
            TextView remarkTv = (TextView) findViewById(R.id.remarkTextView);
            remarkTv.setText(analy.trim());
        } else {
            ScrollView scrollView = (ScrollView) findViewById(R.id.remarkBlock);
            scrollView.setVisibility(View.GONE);
        }
    }


}
