/*
 * Remote interface exposing SFSB3Bean's name accessors and both greeting methods to clients.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Remote;

@Remote 
public interface SFSB3Remote {

    public void setName(String name);

    public void sayHello();

    public String getName();

    public void sayHelloAgain();
}
