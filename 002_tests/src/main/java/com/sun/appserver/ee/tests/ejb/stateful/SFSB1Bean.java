/*
 * Stateful session bean holding one name per instance; setName changes it, and later sayHello or
 * getName calls print or return it.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Stateful;

@Stateful 
public class SFSB1Bean implements SFSB1Remote {

    private String name = "blah";
    public void setName(String name) { 
        out("SFSB1Bean.setName(" + name + ") called");
        this.name = name;
    }

    public void sayHello() {
        out("SFSB1Bean.sayHello called");
        out("SFSB1Bean: Hello " + name);
    }

    public String getName() {
        out("SFSB1Bean.getName called");
        return name;
    }

    private void out(String s) {
        System.out.println(s);
    }

    /**
     * Prints directly rather than through out, with the same result.
     */
    public void sayHelloAgain() {
        System.out.println("SFSB1Bean.sayHelloAgain called");
    }
}
