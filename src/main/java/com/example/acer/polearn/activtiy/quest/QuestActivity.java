/*
 * Runs one review or quiz session over a pool of poems and scores it. onCreate picks the pool from
 * the intent's title and id array, builds one question per poem through Quest, shuffles the poem
 * ids and shows them one at a time. ansClick grades a pick, and the next button moves on until
 * questNum questions have been shown, then reports right/questNum. The fields index, nowAns, right
 * and wrongPoetIdSet are shared between these handlers, so showQuestPoetry must set the answer for
 * the question on screen before a button can be graded. In quiz mode the ids answered wrongly are
 * passed on to the note-adding screen.
 */
package com.example.acer.polearn.activtiy.quest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.activtiy.learn.AddPNActivity;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class QuestActivity extends AppCompatActivity {

    private Button exitBtn; // 退出题库测试按钮
    private TextView quesTv;
    private Button btn1,btn2,btn3,btn4; // 四个选项按钮
    private ScrollView scrollView;
    private ProgressBar progressBar; // 答题进度条
    private AlertDialog alertDialog = null;

    private ArrayList<Poetry> poetryList; // 该词库或该笔记包含的所有诗词
    /**
     * Compared by text with the tapped button's label, so any option whose text equals the answer
     * counts as right.
     */
    private String nowAns = ""; // 记录正确答案
    private Map<Integer, Pair<String,String[]>> questMap; // <诗词id,<题目,选项>>
    private List<Integer> randId;  // 用于存储集合id,并随机位置，防止每次都从poetryList第0个开始取
    /**
     * Position in randId of the next question to show. It is incremented right after each show, so
     * randId.get(index - 1) is the question on screen.
     */
    private int index = 0; // 用于记录当前题目
    /**
     * Clamped in onCreate to the range 1 to pool size, or 0 for an empty pool. When it is smaller
     * than the pool, only the first questNum shuffled ids are asked.
     */
    private int questNum = 0; // 该次测试题目总量
    private Service service;
    /**
     * Counts only answered questions: a question left with "next" counts as neither right nor
     * wrong.
     */
    private int right = 0; // 该次测试正确量
    private String model = ""; // 区分题库还是笔记
    private Set<Integer> wrongPoetIdSet = new HashSet<>(); // 记录答错题目的诗词id
    /**
     * The delayed scroll in showQuestPoetry reads this field when it runs, not when it is posted.
     */
    private int lineY = 0; // 记录有空位的行，显示题目时滚动到该行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review);
        service = new Service(this);
        // 接收参数
        Intent intent = getIntent();
        String title = intent.getStringExtra("toolTile");
        // The title picks the mode, "复习" for notes and "竞答" for lexicons, and is also shown as the
        // screen title.
        if (title.contains("复习")){
            model = "复习";
        }else if(title.contains("竞答")){
            model = "竞答";
        }

        int[] idArray = intent.getIntArrayExtra("idArray");
        Set<Integer> idSet = new HashSet<>();
        for (int id:idArray) {
            idSet.add(id);
        }

        if (idArray.length == 0 && "竞答".equals(model)){ // 用户未选择任何词库时使用全部诗词，超过150首则随机取100首
            ArrayList<Poetry> originPoetryList = (ArrayList<Poetry>) service.getAllPoetries();
            if (originPoetryList.size() > 150) { // 随机取100首诗出来
                ArrayList<Poetry> tempList = new ArrayList<>();
                HashSet<Integer> pidSet = new HashSet<>();
                // Draws with replacement and keeps a poem only when its id makes pidSet grow, so
                // tempList ends with 100 poems of distinct ids.
                while (tempList.size() < 100) {
                    Poetry p = originPoetryList.get(new Random().nextInt(originPoetryList.size())); // 随机取一首诗
                    int before = pidSet.size();
                    pidSet.add(p.getId());
                    int after = pidSet.size();
                    if (after != before) {
                        tempList.add(p);
                    }
                }
                poetryList = tempList;

            }else {
                poetryList = originPoetryList;
            }
        }else if(idArray.length == 0 && "复习".equals(model)){ // 用户未添加任何笔记
            poetryList = new ArrayList<>();
        }else if(idArray.length != 0 && "竞答".equals(model)){ // 用户选择的题库允许进行测试
            poetryList = (ArrayList<Poetry>) service.getLexiconContent(idSet);
        }else if(idArray.length != 0 && "复习".equals(model)){
            poetryList = (ArrayList<Poetry>) service.getNoteContent(idSet);
        }

        // A missing "questNum" extra defaults to the pool size. For example, a pool of 30 turns a
        // request of 50 or 0 into 30, and an empty pool gives 0.
        questNum = intent.getIntExtra("questNum", poetryList.size());
        if (questNum > poetryList.size() || questNum <= 0){ // 异常数值
            questNum = poetryList.size();
        }

        //设置标题内容
        TextView titleView = (TextView) findViewById(R.id.toolTitleView);
        titleView.setText(title);

        //设置返回按钮
        exitBtn = (Button) findViewById(R.id.exitBtn);
        // The exit button asks for confirmation first; the back button is routed here too.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 产生一个Dialog再退出
                alertDialog = new AlertDialog.Builder(QuestActivity.this)
                        .setMessage("退出" + model + "模式")
                        .setIcon(R.drawable.warning)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        }).create();
                alertDialog.show();

            }
        });
        //设置问题文本
        quesTv = (TextView)findViewById(R.id.questionText);
        scrollView = (ScrollView)findViewById(R.id.questScroll);
        quesTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Questions are generated up front for every poem in the pool, even when questNum is
        // smaller.
        questMap = getQuestPoetry();

        // 存放需要答题的id集合，这里需要打乱
        randId = new ArrayList<>();
        for (int key : questMap.keySet()) {
            randId.add(key);
        }
        // 设置ProgressBar
        progressBar = (ProgressBar)findViewById(R.id.questProgressBar);
        // Each showQuestPoetry adds one to the progress, so the bar is full on the last question.
        progressBar.setMax(questNum);
        progressBar.setProgress(0);
        // 打乱
        Collections.shuffle(randId);
        // 初始化选择按钮
        initButton();

        //设置下一题按钮
        Button nextBtn = (Button) findViewById(R.id.next);
        // Shows the first question right away and leaves index at 1. An empty pool has none, and
        // "next" goes straight to the score.
        if (!randId.isEmpty()) showQuestPoetry(randId.get(index++));
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With questNum 3, the first question is shown in onCreate (index 1), two presses
                // show the others (index 3), and the next press shows the score. An empty pool has
                // questNum 0, so the first press scores.
                if(index >= questNum){
                    System.out.println("错误集合》》》》》》》》》》》"+String.valueOf(wrongPoetIdSet));
                    // 最后一题
                    alertDialog = new AlertDialog.Builder(QuestActivity.this)
                            .setMessage("本轮正确率"+right+"/"+questNum)
                            .setIcon(R.drawable.warning)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    // Only quiz mode forwards the wrongly answered ids; review
                                    // mode just closes.
                                    if ("竞答".equals(model)) { // 跳转到添加笔记界面，带上答错的诗词
                                        Intent intent = new Intent(QuestActivity.this, AddPNActivity.class); // 跳转到添加笔记界面
                                        int[] learnedIdArr = new int[wrongPoetIdSet.size()];
                                        // This local index shadows the field of the same name.
                                        int index = 0;
                                        for (Integer id:wrongPoetIdSet){
                                            learnedIdArr[index++] = id;
                                        }
                                        intent.putExtra("learnedIdArr", learnedIdArr);
                                        intent.putExtra("model", "quest");
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            }).create();
                    alertDialog.show();
                }else {
                    showQuestPoetry(randId.get(index++));
                }
            }
        });

    }


    /**
     * 在点击选择时
     */
    public void lockBtn(){
        // Keeps the option buttons from taking further taps until initButton unlocks them, so each
        // question is graded once.
        btn1.setClickable(false);
        btn2.setClickable(false);
        btn3.setClickable(false);
        btn4.setClickable(false);
    }

    /**
     * 在下一题时
     */
    public void unlockBtn(){
        btn1.setClickable(true);
        btn2.setClickable(true);
        btn3.setClickable(true);
        btn4.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation dialog as the exit button instead of closing at
        // once.
        exitBtn.callOnClick();
    }

    /**
     * Grades the tapped option against nowAns and colours it right or wrong. When the pick is
     * wrong, the button carrying the correct text is also coloured right, so the answer is shown
     * either way.
     */
    public void ansClick(View v){
        Button btn = (Button) v;
        String click = btn.getText().toString();
        if (click.equals(nowAns)){
            btn.setBackgroundColor(ContextCompat.getColor(this,R.color.rightAns));
            right ++;
        }else {
            // index already moved past the current question when it was shown, hence index - 1.
            wrongPoetIdSet.add(randId.get(index-1)); // 记录答错题目的诗词id
            btn.setBackgroundColor(ContextCompat.getColor(this,R.color.worngAns));
        }
        if (v != btn1 && btn1.getText().toString().equals(nowAns))
            btn1.setBackgroundColor(ContextCompat.getColor(this,R.color.rightAns));
        if (v != btn2 && btn2.getText().toString().equals(nowAns))
            btn2.setBackgroundColor(ContextCompat.getColor(this,R.color.rightAns));
        if (v != btn3 && btn3.getText().toString().equals(nowAns))
            btn3.setBackgroundColor(ContextCompat.getColor(this,R.color.rightAns));
        if (v != btn4 && btn4.getText().toString().equals(nowAns))
            btn4.setBackgroundColor(ContextCompat.getColor(this,R.color.rightAns));

        lockBtn();

    }

    /**
     * 该轮测试全部被添加到map中,真正显示时,随机取出一个
     */
    public Map<Integer, Pair<String,String[]>> getQuestPoetry(){
        Map<Integer,Pair<String,String[]>> map = new HashMap<>();
        Random random = new Random();
        for (Poetry poetry:poetryList){
            Pair<String,String[]> pair;
            // Two separate draws pick the type. The first gives an author question 1 time in 5.
            // Otherwise a second draw gives a dynasty question 1 time in 5, which is 4/25 overall,
            // and the remaining 16/25 are fill-in questions.
            if (new Random().nextInt(5) == 1){ // 产生作者选择题
                pair = Quest.getAuQuestPair(poetry);
            }else if(new Random().nextInt(5) == 2){ // 产生朝代选择题
                pair = Quest.getDyQuestPair(poetry);
            }else { // 诗词填空题
                // Fill-in questions use the whole pool for wrong options.
                pair = Quest.getPoQuestPair(poetry,poetryList);
            }
            map.put(poetry.getId(),pair);
        }
        return map;
    }

    /**
     * Called before each question to clear the colours left by the last answer and to unlock the
     * buttons.
     */
    public void initButton(){
        btn1 = (Button) findViewById(R.id.ans1);
        btn1.setBackgroundColor(ContextCompat.getColor(this,R.color.ansinit));
        btn2 = (Button) findViewById(R.id.ans2);
        btn2.setBackgroundColor(ContextCompat.getColor(this,R.color.ansinit));
        btn3 = (Button) findViewById(R.id.ans3);
        btn3.setBackgroundColor(ContextCompat.getColor(this,R.color.ansinit));
        btn4 = (Button) findViewById(R.id.ans4);
        btn4.setBackgroundColor(ContextCompat.getColor(this,R.color.ansinit));

        unlockBtn();
    }

    /**
     *  在这个方法中处理问题文本及填空
     */
    public void showQuestPoetry(int id){

        initButton(); // 初始化按钮
        progressBar.setProgress(progressBar.getProgress()+1);
        Pair<String,String[]> pair = questMap.get(id);

        quesTv.setText(pair.first);

        String[] arr = pair.second;


        lineY = 0;
        // Only fill-in questions carry a fifth element, the index of the line with the blank.
        // Author and dynasty arrays have four elements.
        if (arr.length == 5) { // 文本填空题
            lineY = Integer.parseInt(arr[4]);
        }
        nowAns =arr[0];
        List<String> ansList = new ArrayList<>();
        // The first four options are copied so that shuffling leaves pair.second untouched. nowAns
        // already holds arr[0], so the right answer is found by text wherever it lands.
        for (int i = 0; i < 4; i++) {
            ansList.add(arr[i]);
        }
        //打乱
        Collections.shuffle(ansList);

        btn1.setText(ansList.get(0));
        btn2.setText(ansList.get(1));
        btn3.setText(ansList.get(2));
        btn4.setText(ansList.get(3));

        if (arr.length == 5 && lineY != 0) { // 文本填空题

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, quesTv.getLineHeight() * (lineY));
                }
            }, 2000);
        }
    }
}
