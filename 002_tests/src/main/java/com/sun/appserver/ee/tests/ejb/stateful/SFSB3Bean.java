/*
 * Stateful session bean whose per-instance name starts as "blah" and is changed by setName;
 * sayHello prints it and getName returns it.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Stateful;

@Stateful 
public class SFSB3Bean implements SFSB3Remote {

    /**
     * Unchanged until setName runs, so a fresh instance greets "blah".
     */
    private String name = "blah";

    public void setName(String name) { 
        out("SFSB3Bean.setName(" + name + ") called");
        this.name = name;
    }

    public void sayHello() {
        out("SFSB3Bean.sayHello called");
        out("SFSB3Bean: Hello " + name);
    }

    public String getName() {
        out("SFSB3Bean.getName called");
        return name;
    }

    public void sayHelloAgain() {
        System.out.println("SFSB3Bean.sayHelloAgain called");
    }

    private void out(String s) {
        System.out.println(s);
    }
}
