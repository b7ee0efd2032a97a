/*
 * Holds a rating summary: an overall score, an order count and a list of per-level entries, each
 * with its own order count and value. getLevelList swaps a null list for a new empty one and keeps
 * it, so callers can iterate without a null check.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

public class CommentTongjiInfo extends BaseDataBean {

    private double score;
    private int totalOrderNum;
    private List<LevelListBean> levelList;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getTotalOrderNum() {
        return totalOrderNum;
    }

    public void setTotalOrderNum(int totalOrderNum) {
        this.totalOrderNum = totalOrderNum;
    }

    public List<LevelListBean> getLevelList() {
        if (levelList == null) {
            levelList = new ArrayList<>();
        }
        return levelList;
    }

    /**
     * Passing null is allowed; the next getLevelList call replaces it with an empty list.
     */
    public void setLevelList(List<LevelListBean> levelList) {
        this.levelList = levelList;
    }

    /**
     * One entry of the per-level list, with no null handling of its own.
     */
    public static class LevelListBean {

        private int orderNum;
        private double scorel;

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public double getScorel() {
            return scorel;
        }

        public void setScorel(double scorel) {
            this.scorel = scorel;
        }
    }
}
