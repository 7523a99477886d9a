/*
 * Drives the home screen: it shows the chosen lexicons, the daily learning amount and how many
 * days remain, and starts learning, lexicon choice and search. onCreate loads saved state from the
 * "SP" preferences, and onCreateView binds the views and their click handlers. Two child
 * activities report back through onActivityResult. Request 1 (ShowLexicon) returns a new selection
 * as "id@name" lines plus a poem count and resets progress. Request 2 (LearnActivity) returns the
 * new learned index. Days remaining are the ceiling of (learnLexSize - learnedIndex) / learnNum,
 * computed the same way in three places.
 */
package com.example.acer.polearn.activtiy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.activtiy.learn.LearnActivity;
import com.example.acer.polearn.activtiy.lexicon.ShowLexicon;
import com.example.acer.polearn.activtiy.search.SearchActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.HashSet;
import java.util.Set;

public class HomeFragment extends Fragment {
    private TextView showDayTv;
    private TextView learnLexTv;
    private TextView learnNumTv;
    private EditText numEdit;

    private BadgeView badge;

    /**
     * The keys used are learnNum, learnLexSize, learnedIndex, lexIdStrSet and showChooedLexStr.
     */
    private SharedPreferences sp;//记录用来学习的词库情况，数量，以及以及学习列表和日学习量
    /**
     * Ids of the chosen lexicons; they are saved as strings under lexIdStrSet and parsed back in
     * onCreate.
     */
    private Set<Integer> lexIdSet=new HashSet<>();

    /**
     * learnNum is the daily amount, learnLexSize the total poems in the selection and learnedIndex
     * how many are done; together they give the days left.
     */
    private int learnNum=0;
    private int learnLexSize=0;
    private int learnedIndex=0;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // onCreateView calls getArguments(), so the fragment must be created here. With the bare
        // constructor no arguments bundle is set.
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment()  {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp=getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE);
        learnNum=sp.getInt("learnNum",0);
        learnLexSize=sp.getInt("learnLexSize",0);
        learnedIndex=sp.getInt("learnedIndex",0);
        // SharedPreferences stores string sets, not int sets, so the ids are kept as strings and
        // each one is parsed back to an Integer.
        Set<String> lexIdStrSet=sp.getStringSet("lexIdStrSet",new HashSet<String>());

        for(String st: lexIdStrSet){

            lexIdSet.add(Integer.parseInt(st));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home, container, false);
        // The argument is read but its value is not used.
        getArguments().getString("agrs1");

        Button startBtn=(Button)view.findViewById(R.id.startLearnBtn);
        startBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty selection is reported before a missing daily amount, so only
                        // one message shows per tap.
                        if(lexIdSet.size()==0){
                            Toast.makeText(getActivity(),"未选择词库或词库内容为空",Toast.LENGTH_SHORT).show();
                        }else if(learnNum==0) {
                            Toast.makeText(getActivity(),"未设定日学习量",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Intent intent = new Intent(getActivity(), LearnActivity.class);
                            intent.putExtra("learnNum", learnNum);
                            // Intent extras cannot carry a Set, so the ids are copied into an int
                            // array in the HashSet's iteration order.
                            int[] idArr = new int[lexIdSet.size()];
                            int i = 0;
                            for (int id : lexIdSet) {
                                idArr[i++] = id;
                            }
                            intent.putExtra("IdArr", idArr);
                            intent.putExtra("learnedIndex",learnedIndex);
                            // Request code 2 is matched in onActivityResult, which saves the
                            // learned index that LearnActivity returns.
                            startActivityForResult(intent,2);
                        }
                    }
                }
        );
        learnLexTv=(TextView)view.findViewById(R.id.learnLexTv);
        learnLexTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The badge is attached to learnLexTv and displays learnLexSize once a selection exists.
        badge = new BadgeView(getActivity(), learnLexTv);

        learnNumTv =(TextView)view.findViewById(R.id.learnNumTv);
        // When learnNum is 0, the layout's own text stays in place.
        if (learnNum>0){
            learnNumTv.setText(learnNum+"");
        }
        if(lexIdSet.size()>0){
            learnLexTv.setText(sp.getString("showChooedLexStr",""));
                 badge.setText(learnLexSize+"");
                 badge.show();
        }

        showDayTv=(TextView)view.findViewById(R.id.showDayTv);

        if(learnNum==0||learnLexSize==0){
            showDayTv.setText("--");
        }else {
            // Ceiling division: with 25 poems, 5 learned and 6 a day, 20/6 = 3 with remainder 2,
            // so 4 days.
            int needDay=(learnLexSize-learnedIndex)/ learnNum;
            if((learnLexSize-learnedIndex)% learnNum !=0){
                needDay++;
            }
            showDayTv.setText(""+needDay);
        }

        //动态设置布局大小



        showDayTv.post(new Runnable() {
            @Override
            public void run() {
                int l=showDayTv.getMeasuredHeight()>showDayTv.getMeasuredWidth()?showDayTv.getMeasuredHeight():showDayTv.getMeasuredWidth();
                showDayTv.setHeight(l+60);
                showDayTv.setWidth(l+60);
                System.out.println(">>>>>>"+showDayTv.getMeasuredHeight()+","+showDayTv.getMeasuredWidth());
            }
        });


        numEdit=(EditText)view.findViewById(R.id.numEdit);

        TextView changeLexBtn=(TextView)view.findViewById(R.id.changeLexBtn);
        TextView changeNumBtn=(TextView)view.findViewById(R.id.changeNumBtn);
        changeLexBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), ShowLexicon.class);
                        startActivityForResult(intent,1);
                    }
                }
        );
        changeNumBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //修改
                        if(changeNumBtn.getText().toString().trim().contains("修改")){
                            learnNumTv.setVisibility(View.GONE);
                            numEdit.setVisibility(View.VISIBLE);
                            changeNumBtn.setText("确定");
                            //确定
                        }else if(changeNumBtn.getText().toString().equals("确定")){
                            // Empty input saves nothing but still falls through to close the
                            // editor and restore the label.
                            if(numEdit.getText()!=null&&!numEdit.getText().toString().equals("")) {
                                // Text that is not an int, such as a value above 2147483647,
                                // saves nothing and leaves the field open.
                                int val;
                                try {
                                    val = Integer.parseInt(numEdit.getText().toString());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // Any parsed int is kept; entering 0 makes the day count show
                                // "--".
                                learnNum=val;
                                SharedPreferences.Editor editor=sp.edit();
                                editor.putInt("learnNum",val);
                                // commit writes to disk synchronously, so the value is saved
                                // before the screen updates.
                                editor.commit();
                                learnNumTv.setText(val+"");
                                //更新计划
                                if(learnNum==0){
                                    showDayTv.setText("--");
                                }else {
                                    int needDay=(learnLexSize-learnedIndex)/ learnNum;
                                    if((learnLexSize-learnedIndex)% learnNum !=0){
                                        needDay++;
                                    }
                                    showDayTv.setText(""+needDay);
                                }
                            }
                            learnNumTv.setVisibility(View.VISIBLE);
                            numEdit.setVisibility(View.GONE);
                            changeNumBtn.setText("修改日学习量");
                        }
                    }
                }
        );

        ImageView imageView=(ImageView)view.findViewById(R.id.searchIcon);
        imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), SearchActivity.class);
                        startActivity(intent);
                    }
                }
        );
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Expected as lines of "id@name"; the id goes into the selection, and the name
                    // goes into the displayed list.
                    String returnedData = data.getStringExtra("data_return");
                    // If the posetyNum extra is absent, the previous size is kept.
                    learnLexSize=data.getIntExtra("posetyNum",learnLexSize);
                      String str="";
                       String[] ss= returnedData.split("\n");
                       lexIdSet.clear();
                       Set<String> lexIdStrSet=new HashSet<String>();
                        for(int i=0;i<ss.length;i++){
                            // split drops trailing empty strings, so a line such as "5@" yields
                            // one part and is skipped, like a line with no "@".
                            if(ss[i].split("@").length>1) {
                                str += ss[i].split("@")[1] + "\n";
                                lexIdStrSet.add(ss[i].split("@")[0]);
                                // For example, "3@唐诗\n7@宋词" gives ids {3, 7} and the display text
                                // "唐诗\n宋词\n". A non-numeric id throws here, before anything is
                                // saved.
                                lexIdSet.add(Integer.parseInt(ss[i].split("@")[0]));
                            }
                        }
                        SharedPreferences.Editor editor=sp.edit();
                        editor.putStringSet("lexIdStrSet",lexIdStrSet);
                        editor.putString("showChooedLexStr",str);
                        editor.putInt("learnLexSize",learnLexSize);
                        // A new selection restarts progress, so the saved and in-memory learned
                        // index both return to 0.
                        editor.putInt("learnedIndex",0);
                        editor.commit();
                        badge.setText(learnLexSize+"");
                        badge.show();

                    learnLexTv.setText(str);
                    learnedIndex=0;
                    }
                  else if(resultCode==0){
                        Toast.makeText(getActivity(),"no choosed",Toast.LENGTH_SHORT).show();
                    }
                    break;
          case 2:
                    if(resultCode==Activity.RESULT_OK){
                        // If the extra is absent, the current index is kept.
                        int newLearnedIndex =data.getIntExtra("learnedIndex",learnedIndex);
                        learnedIndex=newLearnedIndex;
                        SharedPreferences.Editor editor=sp.edit();
                        editor.putInt("learnedIndex",newLearnedIndex);
                        editor.commit();
                    }

                    break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView and again on returning from a child activity, so the day count
        // reflects any size, index or daily amount changed in onActivityResult.
        if(learnNum==0||learnLexSize==0){
            showDayTv.setText("—");
        }else {
            int needDay=(learnLexSize-learnedIndex)/ learnNum;
            if((learnLexSize-learnedIndex)% learnNum !=0){
                needDay++;
            }
            showDayTv.setText(""+needDay);
        }

    }

}
