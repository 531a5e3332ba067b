package app.subscription.ui;

public class PlanItem {

    private String planCode, title, price, originalPrice, duration1, duration2;
    private String text1, text2, text3, text4, text5, text6, text7, text8;

    public PlanItem(String planCode, String title, String price, String originalPrice, String duration1, String duration2,
                    String text1, String text2, String text3, String text4,
                    String text5, String text6, String text7, String text8) {
        this.planCode = planCode;
        this.title = title;
        this.price = price;
        this.originalPrice = originalPrice;
        this.duration1 = duration1;
        this.duration2 = duration2;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDuration1() {
        return duration1;
    }

    public String getDuration2() {
        return duration2;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public String getText6() {
        return text6;
    }

    public String getText7() {
        return text7;
    }

    public String getText8() {
        return text8;
    }
}
