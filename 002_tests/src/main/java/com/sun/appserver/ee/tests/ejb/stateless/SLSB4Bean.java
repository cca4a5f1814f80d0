/*
 * Stateless session bean whose sayHello prints two fixed lines and keeps no state between calls.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Stateless;

@Stateless 
public class SLSB4Bean implements SLSB4Remote {

    public void sayHello() {
        out("SLSB4Bean.sayHello called");
        out("SLSB4Bean: Hello ");
    }
    private void out(String s) {
        System.out.println(s);
    }
}
