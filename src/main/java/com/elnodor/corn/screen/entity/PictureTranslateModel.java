/*
 * Getter and setter holder for a picture translation reply: an int error code, an error message
 * and a nested DataModel with the strings pasteImg, sumDst and sumSrc. error_code reads 0 if never
 * set, and data stays null until setData is called.
 */
package com.elnodor.corn.screen.entity;

public class PictureTranslateModel {
    private int error_code;
    private String error_msg;
    private DataModel data;

    public DataModel getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Static nested, so it can be created without an outer instance.
     */
    public static class DataModel {
        private String pasteImg;
        private String sumDst;
        private String sumSrc;

        public String getPasteImg() {
            return pasteImg;
        }

        public String getSumDst() {
            return sumDst;
        }

        public String getSumSrc() {
            return sumSrc;
        }

        public void setPasteImg(String pasteImg) {
            this.pasteImg = pasteImg;
        }

        public void setSumDst(String sumDst) {
            this.sumDst = sumDst;
        }

        public void setSumSrc(String sumSrc) {
            this.sumSrc = sumSrc;
        }
    }
}
