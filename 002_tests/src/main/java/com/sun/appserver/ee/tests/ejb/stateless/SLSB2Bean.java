/*
 * Stateless session bean whose sayHello prints two fixed lines and keeps no state between calls.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Stateless;

@Stateless 
public class SLSB2Bean implements SLSB2Remote {

    public void sayHello() {
        out("SLSB2Bean.sayHello called");
        out("SLSB2Bean: Hello ");
    }
    private void out(String s) {
        System.out.println(s);
    }
}
