/*
 * Remote interface exposing SLSB5Bean's single sayHello method to clients.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Remote;

@Remote 
public  interface SLSB5Remote {
    public void sayHello();
}
