/*
 * Shows a five-star rating overlay on top of an Activity's window and reports the outcome as
 * analytics events. show() builds the overlay through init() on first use, resets the selection to
 * zero stars and records that the overlay was shown. Star taps repaint the stars through
 * onChangeStarSrc. The OK or cancel text sends the final event and hides the overlay.
 * m_SelectIndex is the shared state: star taps set it and the OK handler reads it. show() must run
 * before any click so that m_BindAct is set for dialogs and the store page.
 */
package com.talviria.starEvaluation;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviria.R;
import com.talviria.common.WarriorUtil;
import com.talviria.warriorAnalytics.WarriorAnalytics;

import java.util.HashMap;
import java.util.Map;

public class StarEvaluationView implements View.OnClickListener {

    /**
     * Guards init so the layout is inflated and added to the window only on the first show; later
     * shows reuse that same view.
     */
    private boolean m_IsInited = false;

    private View m_ContentView;

    private ImageView[] m_StarList;

    /**
     * Number of lit stars, 0 to 5; 0 means nothing has been chosen yet.
     */
    private int m_SelectIndex = 0;

    private Activity m_BindAct;

    /**
     * Every show() call overwrites this, so the default only matters before the first show.
     */
    private boolean m_OptimizationMode = true; //强制一定要5星好评

    private void init(Activity act){

        if(m_IsInited){
            return;
        }

        m_IsInited = true;

        // The view is added straight to the decor view, so it overlays the whole window without
        // being part of the Activity's own layout.
        m_ContentView = LayoutInflater.from(act).inflate(R.layout.warrior_star_evaluation_view,null);
        ((ViewGroup)act.getWindow().getDecorView()).addView(m_ContentView);

        // Order matters: index i is the (i+1)-th star, which onChangeStarSrc relies on when it
        // lights every star below the count.
        m_StarList = new ImageView[5];
        m_StarList[0] = m_ContentView.findViewById(R.id.warrior_star_img_star1);
        m_StarList[1] = m_ContentView.findViewById(R.id.warrior_star_img_star2);
        m_StarList[2] = m_ContentView.findViewById(R.id.warrior_star_img_star3);
        m_StarList[3] = m_ContentView.findViewById(R.id.warrior_star_img_star4);
        m_StarList[4] = m_ContentView.findViewById(R.id.warrior_star_img_star5);

        for(int i=0;i<m_StarList.length;i++){
            m_StarList[i].setOnClickListener(this);
        }

        TextView okTV = m_ContentView.findViewById(R.id.warrior_star_text_ok);
        okTV.setOnClickListener(this);
        TextView cancelTV = m_ContentView.findViewById(R.id.warrior_star_text_cancel);
        cancelTV.setOnClickListener(this);

        // The root is clickable too, so taps on the backdrop are consumed here and match none of
        // the branches in onClick, rather than reaching the views underneath.
        m_ContentView.setOnClickListener(this);
    }

    public void show(Activity act,boolean optimizationMode){

        init(act);

        m_OptimizationMode = optimizationMode;
        m_BindAct = act;

        // Resetting to 0 means a reopened overlay never keeps the previous choice, and the event
        // with state 0 records that the overlay was shown.
        m_SelectIndex = 0;
        onChangeStarSrc(m_SelectIndex);
        sendEvent(m_SelectIndex);

        m_ContentView.setVisibility(View.VISIBLE);
    }

    public void hide(){
        // INVISIBLE keeps the view attached for the next show, and an invisible view does not
        // receive clicks.
        m_ContentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.warrior_star_img_star1){
            // Star ids map to a count from 1 to 5, not to the array index.
            onChangeStarSrc(1);
        }
        else if(viewId == R.id.warrior_star_img_star2){
            onChangeStarSrc(2);
        }
        else if(viewId == R.id.warrior_star_img_star3){
            onChangeStarSrc(3);
        }
        else if(viewId == R.id.warrior_star_img_star4){
            onChangeStarSrc(4);
        }
        else if(viewId == R.id.warrior_star_img_star5){
            onChangeStarSrc(5);
        }
        else if(viewId == R.id.warrior_star_text_ok){

            // With no selection, the tip dialog opens and the overlay stays up with no event sent.
            if(m_SelectIndex == 0){
                //无选择时特殊提醒
                popSystemTips(R.string.warrior_starEvaluation_tips_title,
                        R.string.warrior_starEvaluation_tips_content);
                return;
            }

            // Example: 3 stars with optimization mode on shows the thanks dialog and never opens
            // the store; with it off, 3 stars go to the store just like 5 do. In every case the
            // count is then sent and the overlay hidden.
            if(m_SelectIndex <= 4){
                //4,3,2,1,星逻辑特殊处理
                if(m_OptimizationMode){
                    //强制5星好评时需要单独飘字提示
                    popSystemTips(R.string.warrior_starEvaluation_thanks_title,
                            R.string.warrior_starEvaluation_thanks_content);
                }
                else{
                    //跳转到应用商店页
                    WarriorUtil.GotoStorePage(m_BindAct);
                }
            }
            else{
                //给5星好评处理
                WarriorUtil.GotoStorePage(m_BindAct);
            }

            //提交事件
            sendEvent(m_SelectIndex);
            hide();
        }
        else if(viewId == R.id.warrior_star_text_cancel){

            // 99 marks cancellation, kept apart from the star counts 0 to 5 used by the other
            // events.
            sendEvent(99);
            hide();
        }
    }

    private void onChangeStarSrc(int indexNum){

        // Example: indexNum 3 lights indices 0, 1 and 2 yellow and greys 3 and 4; 0 greys all
        // five.
        m_SelectIndex = indexNum;

        for(int i=0;i<m_StarList.length;i++){
            if(i < indexNum){
                m_StarList[i].setImageResource(R.drawable.warrior_star_yellow);
            }
            else{
                m_StarList[i].setImageResource(R.drawable.warrior_star_grey);
            }
        }
    }

    private void popSystemTips(int titleStrId,int msgStrId){

        // Needs m_BindAct from show(); the OK button has no listener, so it only closes the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(m_BindAct);
        dialog.setTitle(titleStrId);
        dialog.setMessage(msgStrId);
        dialog.setPositiveButton(R.string.warrior_starEvaluation_ok,null);
        dialog.show();
    }

    private void sendEvent(int state){

        Map<String, Object> eventMap = new HashMap<>();
        // The count is sent as a string, and WarriorThinkingAnalytics.track then prefixes the key,
        // so state 3 arrives as star_evaluation_state = "3".
        eventMap.put("state", String.valueOf(state));
        WarriorAnalytics.getInstance().event("star_evaluation", eventMap);
    }

}
