/*
 * Mutable state for one recommendation entry: a list of ExpertMatchVoBean items plus public
 * selection fields that start as recemmend1 0, recemmend2 4, checked1 and checked2 -1 and both
 * getRecemmed flags true. Only list has accessors; callers read and write the other fields
 * directly.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public    class Recemmend {

        public int recemmend1 = 0;
        public int recemmend2 = 4;

        public void setList(List<ExpertsRecommend.DataBean.ExpertMatchVoBean> list) {
            Recemmend.this.list = list;
        }

        private  List<ExpertsRecommend.DataBean.ExpertMatchVoBean> list;

        public List<ExpertsRecommend.DataBean.ExpertMatchVoBean>  getList() {
            return list;
        }

        public boolean getRecemmed1=true;
        public boolean getRecemmed2=true;
        public int checked1 = -1;
        public int checked2 = -1;
        public String game1;
        public String game2;

        public int buyState;
}
