/*
 * Remote interface giving clients SFSB5Bean's name accessors and sayHello.
 */
package com.sun.appserver.ee.tests.ejb.stateful;

import javax.ejb.Remote;

@Remote 
public interface SFSB5Remote {

    public void setName(String name);

    public void sayHello();

    public String getName();
}
