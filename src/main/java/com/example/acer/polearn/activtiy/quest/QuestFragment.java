/*
 * Sets up a quiz: the user picks lexicons through ShowLexicon, may change the number of questions,
 * and starts QuestActivity in "竞答" mode with the chosen ids and count. onActivityResult fills
 * lexIdSet and the chosen-lexicon text from the picker's reply, and the start button reads
 * lexIdSet and questNum, so a choice counts only if it is made before start. If nothing was
 * chosen, an empty id array and a count of 0 are sent. The fields outlive the view, and
 * onCreateView restores the labels from them when the view is rebuilt.
 */
package com.example.acer.polearn.activtiy.quest;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.activtiy.lexicon.ShowLexicon;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.HashSet;
import java.util.Set;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link QuestFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuestFragment extends Fragment{


    private EditText questNumEd;
    private Button chooseLexBtn;
    private TextView choosedLexTv;
    private TextView questNumTv;
    /**
     * Lexicon ids from the last picker result. When it is empty, QuestActivity draws from all
     * poems.
     */
    private Set<Integer> lexIdSet = new HashSet<>();
    private BadgeView badge;
    private String choosedLexStr = "";
    /**
     * 0 means no count was confirmed, and QuestActivity then uses the size of the pool.
     */
    private int questNum = 0;


    public QuestFragment() {
        // Required empty public constructor
        System.out.println("test>>>>"+questNum);
    }

    /**
     * Stores param1 under "agrs1", the same key onCreateView reads back.
     */
    public static QuestFragment newInstance(String param1) {
        QuestFragment fragment = new QuestFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quest, container, false);
        String arg1 = getArguments().getString("agrs1");

        chooseLexBtn = (Button)view.findViewById(R.id.questChooseLexBtn);
        choosedLexTv = (TextView)view.findViewById(R.id.choosedLexTv);
        badge = null; // an old badge belongs to a destroyed view
        choosedLexTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // When the view is rebuilt, the earlier choice is shown again from choosedLexStr.
        if (lexIdSet.size() > 0) {
            choosedLexTv.setText(choosedLexStr);
        }
        chooseLexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShowLexicon.class);
                // onActivityResult handles the reply by matching this request code.
                startActivityForResult(intent,1); // 请求码 1
            }
        });

        questNumTv = (TextView)view.findViewById(R.id.questNumTv);
        if (questNum > 0) { // 初始化测试量
            questNumTv.setText(""+questNum);
        }
        questNumEd = (EditText)view.findViewById(R.id.questNumEd);
        Button changeNum = (Button)view.findViewById(R.id.changeBtn);
        changeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label doubles as the mode: "答题量修改" means the number label is shown,
                // and "确认" means the edit field is open. Each press switches between them.
                if (changeNum.getText().toString().equals("答题量修改")) { // 转向修改模式
                    questNumTv.setVisibility(View.GONE);
                    questNumEd.setVisibility(View.VISIBLE);
                    changeNum.setText("确认");
                }else if(changeNum.getText().toString().equals("确认")){
                    // 将tv的值修改
                    if (questNumEd.getText() != null && !questNumEd.getText().toString().equals("")) {
                        int val;
                        try {
                            val = Integer.parseInt(questNumEd.getText().toString());
                        } catch (NumberFormatException e) {
                            val = 0; // 超出int范围
                        }
                        // Only positive values are kept. Zero, negative or too large for an int
                        // leaves questNum and the label unchanged, and the edit view closes either
                        // way.
                        if (val > 0) {
                            questNum = val;
                            questNumTv.setText("" + val);
                        }
                    }
                    // 转换视图
                    questNumEd.setVisibility(View.GONE);
                    questNumTv.setVisibility(View.VISIBLE);
                    changeNum.setText("答题量修改");
                }
            }
        });
        Button startQuBtn = (Button)view.findViewById(R.id.startQuestBtn);
        startQuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), QuestActivity.class);
                intent.putExtra("questNum", questNum);
                intent.putExtra("toolTile", "竞答");
                // The set is copied into an int array for the intent, in the set's iteration
                // order.
                int[] idAr = new int[lexIdSet.size()];
                int index = 0;
                for (int id:lexIdSet){
                    idAr[index++] = id;
                }
                intent.putExtra("idArray", idAr);
                startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String returnedData = data.getStringExtra("data_return");
                    // Each line is read as "id@name". For example, "12@唐诗" adds 12 to lexIdSet and
                    // 唐诗 to the text; lines with no part after "@" are skipped.
                    String[] column = returnedData.split("\n");
                    lexIdSet.clear();  // 清空用户旧有的选择
                    String text = "";
                    for (int i = 0; i < column.length; i++) {
                        if (column[i].split("@").length > 1) {
                            text += column[i].split("@")[1] + "\n";
                            lexIdSet.add(Integer.parseInt(column[i].split("@")[0]));
                        }
                    }
                    System.out.println("lexIdSet=>>"+lexIdSet);
                    choosedLexTv.setText(text);
                    choosedLexStr = text;
                    // The reply key is "posetyNum" as spelled; a missing value counts as 0.
                    int choosedPoNum = data.getIntExtra("posetyNum",0); // 所选词库包含的诗词数
                    // The badge is created once per view and reused on later selections.
                    if (badge==null) {
                        badge = new BadgeView(getActivity(), choosedLexTv);
                    }
                    badge.setText(choosedPoNum+"");
                    badge.show();
                    // 初始化测试题量
                    if (questNum==0) {
                        questNumTv.setText(""+choosedPoNum);
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    // Handle cancel
                    Toast.makeText(getActivity(),"no choosed",Toast.LENGTH_SHORT).show();
                }
                // Case 1 has no break of its own and falls into default, which only breaks.
                default:
                    break;
        }
    }
}
