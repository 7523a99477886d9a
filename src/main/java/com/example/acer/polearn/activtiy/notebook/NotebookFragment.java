/*
 * Shows every notebook that Service returns. Tapping a row opens OpenNoteActivity with that
 * Notebook, the add button opens a dialog that creates one, and the set button opens
 * NotebookSetActivity. noteList is the same object the adapter holds, so onResume clears and
 * refills it in place and notifies the adapter. That picks up deletes and renames made on other
 * screens. onResume relies on service and notebookAdapter, which onCreateView sets first.
 */
package com.example.acer.polearn.activtiy.notebook;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NotebookFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NotebookFragment extends Fragment {

    private ListView noteListView;
    private Service service;
    /**
     * The list the adapter displays; onCreateView replaces it once with Service's list, and after
     * that it is only cleared, refilled or appended to.
     */
    private ArrayList<Notebook> noteList = new ArrayList<>();
    private NotebookAdapter notebookAdapter;
    private AlertDialog inputDialog;

    public NotebookFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an argument bundle, which onCreateView needs because it reads getArguments()
     * without a null check.
     */
    public static NotebookFragment newInstance(String param1) {
        NotebookFragment fragment = new NotebookFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.notebook_fragment, container, false);
        String mParam1 = getArguments().getString("agrs1");

        service = new Service(getActivity());
        // The cast requires getAllNotes to return an ArrayList.
        noteList = (ArrayList<Notebook>)service.getAllNotes();
        noteListView = (ListView)view.findViewById(R.id.notebookListView);
        // The adapter is given noteList itself, so later changes to noteList appear after
        // notifyDataSetChanged.
        notebookAdapter = new NotebookAdapter(getActivity(),R.layout.notebook_item,noteList);
        noteListView.setAdapter(notebookAdapter);
        noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes noteList directly, because the adapter shows that same list
                // in the same order.
                Notebook notebook = noteList.get(position);
                Intent intent = new Intent(getActivity(), OpenNoteActivity.class);
                // Passing the Notebook as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("notebook",notebook);
                startActivity(intent);
            }
        });


        Button addBtn = (Button)view.findViewById(R.id.addBookBth);
        addBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });



        Button setBtn = (Button) view.findViewById(R.id.setBtn);
        setBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),NotebookSetActivity.class);
                startActivity(intent);
            }
        });


        return view;
    }

    /**
     * The dialog is kept in a field so that the button handlers attached on show can dismiss it.
     */
    public void showInputDialog() {
        /**
         * @usage 我们一般使用它来设定对话框的显示内容
         */
        final EditText inputEdit = new EditText(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("添加单词本").setIcon(R.mipmap.dialogicon).setView(inputEdit);
        builder.setPositiveButton("确定", null).setNegativeButton("取消", null);
        inputDialog = builder.create();
        // Button handlers are replaced in onShow, once the buttons exist, so blank or duplicate
        // input leaves the dialog open.
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
//               点击之后不会立即关闭
                Button posBtn =  inputDialog.getButton(AlertDialog.BUTTON_POSITIVE);//取得确定的Button
                Button negBtn = inputDialog.getButton(AlertDialog.BUTTON_NEGATIVE);//取得取消的Button

                /**
                 * @usage 确定按钮的事件
                 */
                posBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = inputEdit.getText().toString();

                        // Blank input does nothing and leaves the dialog open.
                        if(str == null || str.equals("")){
                        }else{
                            // 调用service方法形成service的备份，并且修改数据库
                            Notebook notebook = new Notebook();
                            // The new notebook starts with a sum of 0; contains below compares it
                            // with each listed notebook through Notebook's equals.
                            notebook.setTitle(str);
                            notebook.setSum(0);
                            if(noteList.contains(notebook)){
                                Toast.makeText(getActivity(), "生词本已存在", Toast.LENGTH_LONG).show();
                            }else{
                                // Appended to the shown list and stored through Service; the next
                                // onResume replaces the list with what Service returns.
                                noteList.add(notebook);
                                service.addNote(notebook);
                                notebookAdapter.notifyDataSetChanged();//通知界面跟新数据，即更新listView
                                Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                                inputDialog.dismiss();
                            }
                        }


                    }
                });

                /**
                 * @usage 取消按钮的事件
                 */
                negBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog.dismiss();
                    }
                });
            }
        });
        inputDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        noteList.clear();//先清空数据集合,
        noteList.addAll(service.getAllNotes());//添加新的数据集合即可，并不需要重新给数据赋一个新的实例对象
        notebookAdapter.notifyDataSetChanged();//更新数据

    }

}
