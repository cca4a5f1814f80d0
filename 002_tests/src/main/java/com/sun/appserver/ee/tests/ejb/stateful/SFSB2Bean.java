/*
 * Stateful session bean holding one name per instance, initially "blah"; setName replaces it, and
 * sayHello and getName then print or return it.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Stateful;

@Stateful 
public class SFSB2Bean implements SFSB2Remote {

    private String name = "blah";

    public void setName(String name) { 
        out("SFSB2Bean.setName(" + name + ") called");
        this.name = name;
    }

    public void sayHello() {
        out("SFSB2Bean.sayHello called");
        out("SFSB2Bean: Hello " + name);
    }

    public String getName() {
        out("SFSB2Bean.getName called");
        return name;
    }

    /**
     * Logs only the call itself; unlike sayHello it never reads name.
     */
    public void sayHelloAgain() {
        System.out.println("SFSB2Bean.sayHelloAgain called");
    }

    private void out(String s) {
        System.out.println(s);
    }
}
