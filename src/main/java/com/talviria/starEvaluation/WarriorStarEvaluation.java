/*
 * Entry point of the star-rating overlay: the game keeps one StarEvaluationView, which show() puts
 * over the given Activity.
 */
package com.talviria.starEvaluation;

import android.app.Activity;

public class WarriorStarEvaluation {

    private static WarriorStarEvaluation m_Inst = null;

    private StarEvaluationView m_StarEvaluationView = new StarEvaluationView();

    public static WarriorStarEvaluation getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorStarEvaluation();
        }
        return m_Inst;
    }

    public void show(Activity act, boolean optimizationMode){
        m_StarEvaluationView.show(act, optimizationMode);
    }
}
