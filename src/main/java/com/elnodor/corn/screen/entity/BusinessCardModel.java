/*
 * Holds a business-card recognition result. words_result groups the detected values by field, each
 * as a list of strings. showContent turns it into labelled lines: for each non-empty field, its
 * label and its values joined by full-width commas.
 */
package com.elnodor.corn.screen.entity;

import java.util.List;

public class BusinessCardModel {

    private WordsResultModel words_result;

    public WordsResultModel getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultModel words_result) {
        this.words_result = words_result;
    }

    /**
     * Each field is a list, so several values of one kind are kept.
     */
    public static class WordsResultModel {
        private List<String> FAX;
        private List<String> COMPANY;
        private List<String> MOBILE;
        private List<String> URL;
        private List<String> TEL;
        private List<String> NAME;
        private List<String> PC;
        private List<String> ADDR;
        private List<String> EMAIL;
        private List<String> TITLE;

        public List<String> getFAX() {
            return FAX;
        }

        public void setFAX(List<String> FAX) {
            this.FAX = FAX;
        }

        public List<String> getCOMPANY() {
            return COMPANY;
        }

        public void setCOMPANY(List<String> COMPANY) {
            this.COMPANY = COMPANY;
        }

        public List<String> getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(List<String> MOBILE) {
            this.MOBILE = MOBILE;
        }

        public List<String> getURL() {
            return URL;
        }

        public void setURL(List<String> URL) {
            this.URL = URL;
        }

        public List<String> getTEL() {
            return TEL;
        }

        public void setTEL(List<String> TEL) {
            this.TEL = TEL;
        }

        public List<String> getNAME() {
            return NAME;
        }

        public void setNAME(List<String> NAME) {
            this.NAME = NAME;
        }

        public List<String> getPC() {
            return PC;
        }

        public void setPC(List<String> PC) {
            this.PC = PC;
        }

        public List<String> getADDR() {
            return ADDR;
        }

        public void setADDR(List<String> ADDR) {
            this.ADDR = ADDR;
        }

        public List<String> getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(List<String> EMAIL) {
            this.EMAIL = EMAIL;
        }

        public List<String> getTITLE() {
            return TITLE;
        }

        public void setTITLE(List<String> TITLE) {
            this.TITLE = TITLE;
        }
    }

    /**
     * A null or empty list adds nothing. Example: ["a", "b"] with label "手机：" appends "手机：a，b\n".
     * A single value gets no comma.
     */
    private void append(List<String> list, String label, StringBuilder sb) {
        if (list != null && list.size() > 0) {
            sb.append(label);
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) {
                    sb.append("，");
                }
            }
            sb.append("\n");
        }
    }

    /**
     * Lines come out in a fixed order: name, title, company, mobile, phone, email, address,
     * postcode, URL and fax. If every list is empty, the result is an empty string.
     */
    public String showContent() {
        StringBuilder sb = new StringBuilder();
        // words_result must be non-null here; if it is null, this first call throws
        // NullPointerException.
        append(getWords_result().getNAME(), "姓名：", sb);
        append(getWords_result().getTITLE(), "职位：", sb);
        append(getWords_result().getCOMPANY(), "公司：", sb);
        append(getWords_result().getMOBILE(), "手机：", sb);
        append(getWords_result().getTEL(), "电话：", sb);
        append(getWords_result().getEMAIL(), "邮箱：", sb);
        append(getWords_result().getADDR(), "地址：", sb);
        append(getWords_result().getPC(), "邮编：", sb);
        append(getWords_result().getURL(), "网址：", sb);
        append(getWords_result().getFAX(), "传真：", sb);

        return sb.toString();
    }
}
