/*
 * Holds the home page payload: an auth value, slideshow images, advertisements, news items and
 * activities, each list with its own nested type carrying image or link fields. It only exposes
 * getters, so nothing here fills or changes the values, and any list is null when the payload
 * lacks it.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the home page.
 */
public class IndexDataBean {

    /**
     * Kept as an int rather than a boolean.
     */
    private int hasAuth;
    private ArrayList<Image> slideshowImgsObj;
    private ArrayList<Advertisement> advertisement;
    private ArrayList<News> news;
    /**
     * Declared as a List, unlike the other three lists, which are ArrayList.
     */
    private List<HotActionBean> activityList;

    public int getHasAuth() {
        return hasAuth;
    }

    public ArrayList<Image> getSlideshowImgsObj() {
        return slideshowImgsObj;
    }

    public ArrayList<Advertisement> getAdvertisement() {
        return advertisement;
    }

    public ArrayList<News> getNews() {
        return news;
    }

    public List<HotActionBean> getActivityList() {
        return activityList;
    }

    public static class Image {
        private String slideshowImgUrl;
        private String redirectUrl;

        public String getSlideshowImgUrl() {
            return slideshowImgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }

    public static class Advertisement {
        private String imageURL;
        private String linkUrl;

        public String getImageURL() {
            return imageURL;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    public static class News {
        private String title;
        private String detailUrl;

        public String getTitle() {
            return title;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    /**
     * One activity: id, name, start and end dates, count, status and banner image URLs.
     */
    public static class HotActionBean {
        private String actId;
        private String name;
        private String startDate;
        private String endDate;
        /**
         * The count is a String while status is an int, so numeric use needs parsing.
         */
        private String count;
        private int status;
        private List<String> xBannerUrl;

        public String getActId() {
            return actId;
        }

        public String getName() {
            return name;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCount() {
            return count;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The getter capitalises the X of the xBannerUrl field.
         */
        public List<String> getXBannerUrl() {
            return xBannerUrl;
        }
    }
}
