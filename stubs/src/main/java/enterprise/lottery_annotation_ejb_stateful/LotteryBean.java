/*
 * Stand-in for another application's lottery bean: it keeps a name, the numbers selected in
 * order and the date they were played.
 */
package enterprise.lottery_annotation_ejb_stateful;

import java.util.Date;

import javax.ejb.Stateful;

@Stateful
public class LotteryBean implements Lottery {

    private String name;
    private String number = "";
    private Date date;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void select(int number) {
        this.number = (this.number + " " + number).trim();
        date = new Date();
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return String.valueOf(date);
    }
}
