/*
 * Stand-in for the remote interface of another application's dice bean, deployed beside the
 * test beans so that the clients' Lottery scenario has a bean to call.
 */
package enterprise.lottery_annotation_ejb_stateless;

import javax.ejb.Remote;

@Remote
public interface Dice {

    public int play();
}
