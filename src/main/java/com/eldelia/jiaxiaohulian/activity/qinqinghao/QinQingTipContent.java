/*
 * Plain holder for the tip response, a result code and display text; the activity shows the text
 * only when the code is 1.
 */
package com.eldelia.jiaxiaohulian.activity.qinqinghao;

public class QinQingTipContent {

    private int return_code;
    private String showContent;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }
}
