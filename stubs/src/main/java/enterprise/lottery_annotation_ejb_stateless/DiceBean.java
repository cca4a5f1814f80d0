/*
 * Stand-in for another application's dice bean: each play rolls a die.
 */
package enterprise.lottery_annotation_ejb_stateless;

import java.util.Random;

import javax.ejb.Stateless;

@Stateless
public class DiceBean implements Dice {

    private final Random random = new Random();

    public int play() {
        return random.nextInt(6) + 1;
    }
}
