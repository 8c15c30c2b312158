/*
 * Popup menu with list, condition, delete and hand actions that adapts its layout to a work type
 * and an editable flag. The constructor inflates the layout, finds the views, then attaches
 * listeners, so both setters can use the views straight away. setWorkType should come before
 * setEditable, because setEditable reads workType to pick backgrounds and divider lines. Project
 * id, name and content are only stored for the caller, and a tap on any action just dismisses the
 * popup.
 */
package com.alleto.messagehospital.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.messagehospital.R;

public class DisableProjectFloatPopWin extends PopupWindow implements View.OnClickListener {

    private View convertView = null;
    private Context mContext = null;
    private TextView mListTv;
    private TextView mCoditionTv;
    private View lineViewOne = null;
    private View lineViewTwo = null;
    private View lineViewThree = null;
    private TextView mDeleteTv;
    private TextView mHandTv;

    private String projectId = null;
    private String workType="";
    private String projectName="";

    private String content="";

    private boolean isEditable=true;

    public DisableProjectFloatPopWin(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView = LayoutInflater.from(mContext).inflate(R.layout.disable_project_pop_layout, null);
        // Views must be looked up before setListener runs, which attaches the click handlers to
        // them.
        initView();
        setListener();
        // Focusable with a transparent background and outside touches enabled, so a tap outside
        // the popup closes it.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setContentView(convertView);
    }

    /**
     * Work type "2" hides the condition action; any other value, including the default empty
     * string, shows it.
     */
    public void setWorkType(String workType){
        this.workType=workType;
        if("2".equals(workType)){
            mCoditionTv.setVisibility(View.GONE);
        }else {
            mCoditionTv.setVisibility(View.VISIBLE);
        }
    }
    public void setContent(String content){
        this.content=content;
    }
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId(){return projectId;}

    public void setProjectName(String projectName){this.projectName=projectName;}
    public String getProjectName(){return projectName;}

    /**
     * Delete and hand are shown only while editable; the remaining branches then choose
     * backgrounds and divider lines from workType and the flag.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        if (!isEditable()) {
            mDeleteTv.setVisibility(View.GONE);
            mHandTv.setVisibility(View.GONE);

        } else {
            mDeleteTv.setVisibility(View.VISIBLE);
            mHandTv.setVisibility(View.VISIBLE);
        }


        // For example, workType "2" with editable false leaves the list action alone with the
        // round background and no divider lines.
        if("2".equals(workType)&&!isEditable()){
            mListTv.setBackgroundResource(R.drawable.disable_project_pop_circle);
            lineViewTwo.setVisibility(View.GONE);
            lineViewOne.setVisibility(View.GONE);
            lineViewThree.setVisibility(View.GONE);
        }else if("2".equals(workType)&&isEditable()){
            lineViewOne.setVisibility(View.VISIBLE);
            lineViewTwo.setVisibility(View.VISIBLE);
            lineViewThree.setVisibility(View.GONE);
        }else if("1".equals(workType)&&!isEditable()){
            mListTv.setBackgroundResource(R.drawable.disable_project_pop_circle_left);
            mCoditionTv.setBackgroundResource(R.drawable.disable_project_pop_circle_right);
            lineViewOne.setVisibility(View.VISIBLE);
            lineViewTwo.setVisibility(View.GONE);
            lineViewThree.setVisibility(View.GONE);
        }else{
            lineViewOne.setVisibility(View.VISIBLE);
            lineViewTwo.setVisibility(View.VISIBLE);
            lineViewThree.setVisibility(View.VISIBLE);
        }
    }



    public boolean isEditable() {
        return isEditable;
    }



    public void initView() {
        mListTv=(TextView) convertView.findViewById(R.id.list_tv);
        mCoditionTv=(TextView)convertView.findViewById(R.id.codition_tv);
        mDeleteTv = (TextView) convertView.findViewById(R.id.delete_tv);
        mHandTv = (TextView) convertView.findViewById(R.id.hand_tv);
        lineViewOne = convertView.findViewById(R.id.line_one);
        lineViewTwo = convertView.findViewById(R.id.line_two);
        lineViewThree = convertView.findViewById(R.id.line_three);

    }

    public void setListener() {
        mListTv.setOnClickListener(this);
        mCoditionTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mHandTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click closes the popup; the switch has only a default case, so no action is tied
        // to a particular view.
        dismiss();
        switch (v.getId()) {
            default:
                return;
        }
    }
}
