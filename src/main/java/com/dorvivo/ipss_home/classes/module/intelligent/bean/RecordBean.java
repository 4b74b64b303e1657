/*
 * Plain data holder for one visitor record: the visitor, car number, start and end times as text,
 * memo and house name, plus the entrances the record covers as a list of nested
 * visitorEntranceBean items.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

import java.util.ArrayList;

public class RecordBean {

    public String applyId;
    public String carNo;
    public String startTime;
    public String endTime;
    public String visitorName;
    public String visitorPhone;
    public String memo;
    public String houseName;
    public ArrayList<visitorEntranceBean> visitorEntranceList;

    public static class visitorEntranceBean {

        public String visitorEntranceId;
        public String name;
        public boolean communityDoor;
    }


}
