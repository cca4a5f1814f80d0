/*
 * Stateful session bean keeping a name per instance, starting at "blah"; setName replaces it,
 * sayHello prints a greeting with it, getName returns it.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Stateful;

@Stateful 
public class SFSB4Bean implements SFSB4Remote {

    private String name = "blah";

    public void setName(String name) { 
        out("SFSB4Bean.setName(" + name + ") called");
        this.name = name;
    }


    public void sayHello() {
        out("SFSB4Bean.sayHello called");
        out("SFSB4Bean: Hello " + name);
    }

    public String getName() {
        out("SFSB4Bean.getName called");
        return name;
    }

    /**
     * Every log line in this bean goes through here to standard output.
     */
    private void out(String s) {
        System.out.println(s);
    }
}
