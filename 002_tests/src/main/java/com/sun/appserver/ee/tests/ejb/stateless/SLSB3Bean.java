/*
 * Stateless session bean whose sayHello prints two fixed lines and keeps no state between calls.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Stateless;

@Stateless 
public class SLSB3Bean implements SLSB3Remote {

    public void sayHello() {
        out("SLSB3Bean.sayHello called");
        out("SLSB3Bean: Hello ");
    }
    private void out(String s) {
        System.out.println(s);
    }
}
