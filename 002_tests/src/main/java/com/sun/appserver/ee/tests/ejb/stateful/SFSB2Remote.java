/*
 * Remote interface exposing SFSB2Bean's name setter, getter and both greeting methods to clients.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Remote;

@Remote 
public interface SFSB2Remote {

    public void setName(String name);

    public void sayHello();

    public String getName();

    public void sayHelloAgain();
}
