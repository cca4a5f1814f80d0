/*
 * Remote business interface through which clients call SFSB1Bean's name and greeting methods.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Remote;

@Remote 
public interface SFSB1Remote {

    public void setName(String name);

    public void sayHello();

    public String getName();

    public void sayHelloAgain();
}
