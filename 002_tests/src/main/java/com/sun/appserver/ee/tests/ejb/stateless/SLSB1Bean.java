/*
 * Stateless session bean with no fields; both methods only print fixed lines, so which instance
 * serves a call makes no difference.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Stateless;

@Stateless 
public class SLSB1Bean implements SLSB1Remote {

    public void sayHello() {
        out("SLSB1Bean.sayHello called");
        out("SLSB1Bean: Hello ");
    }
    private void out(String s) {
        System.out.println(s);
    }
    public void sayHelloAgain() {
        out("SLSB1Bean.sayHelloAgain called");
    }
}
