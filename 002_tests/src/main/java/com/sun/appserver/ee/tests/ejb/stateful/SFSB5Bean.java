/*
 * Stateful session bean with a per-instance name initially "blah"; setName stores a new value,
 * which sayHello then prints and getName returns.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Stateful;

@Stateful 
public class SFSB5Bean implements SFSB5Remote {

    /**
     * A null passed to setName is stored, and sayHello then prints it as "null".
     */
    private String name = "blah";

    public void setName(String name) { 
        out("SFSB5Bean.setName(" + name + ") called");
        this.name = name;
    }

    public void sayHello() {
        out("SFSB5Bean.sayHello called");
        out("SFSB5Bean: Hello " + name);
    }

    public String getName() {
        out("SFSB5Bean.getName called");
        return name;
    }

    private void out(String s) {
        System.out.println(s);
    }
}
