/*
 * Stateless session bean whose sayHello prints two fixed lines and keeps no state between calls.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Stateless;

@Stateless 
public class SLSB5Bean implements SLSB5Remote {

    public void sayHello() {
        out("SLSB5Bean.sayHello called");
        out("SLSB5Bean: Hello ");
    }
    private void out(String s) {
        System.out.println(s);
    }
}
