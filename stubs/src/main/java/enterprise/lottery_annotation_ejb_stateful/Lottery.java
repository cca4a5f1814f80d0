/*
 * Stand-in for the remote interface of another application's lottery bean, deployed beside the
 * test beans so that the clients' Lottery scenario has a bean to call.
 */
package enterprise.lottery_annotation_ejb_stateful;

import javax.ejb.Remote;

@Remote
public interface Lottery {

    public void setName(String name);

    public String getName();

    public void select(int number);

    public String getNumber();

    public String getDate();
}
