/*
 * Remote interface for SFSB4Bean; unlike the first three, it has no sayHelloAgain.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Remote;

@Remote 
public interface SFSB4Remote {

    public void setName(String name);

    public void sayHello();

    public String getName();
}
