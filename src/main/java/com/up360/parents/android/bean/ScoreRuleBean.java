/*
 * Holds score rules and maps a given score to the rule whose range contains it.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p/>
 * Title:ScoreRuleBean
 * Description:分数分数规则
 * <p/>
 */
public class ScoreRuleBean implements Serializable {

    public String centesimalFlag;
    public ArrayList<RulesBean> rules;

    public String getCentesimalFlag() {
        return centesimalFlag;
    }

    public ArrayList<RulesBean> getRules() {
        return rules;
    }

    public void setCentesimalFlag(String centesimalFlag) {
        this.centesimalFlag = centesimalFlag;
    }

    public void setRules(ArrayList<RulesBean> rules) {
        this.rules = rules;
    }

    /**
     * Returns the first rule, in list order, whose range holds score inclusive at both ends, or
     * null if none does. With ranges 0-59 and 60-100, 60 gives the second rule and 101 gives null.
     * A null rules list throws NullPointerException.
     */
    public RulesBean getRules(int score) {
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).getScoreMax() >= score && score >= rules.get(i).getScoreMin()) {
                return rules.get(i);
            }
        }

        return null;
    }
}
