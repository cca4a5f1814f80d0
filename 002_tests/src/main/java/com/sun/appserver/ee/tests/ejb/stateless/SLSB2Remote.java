/*
 * Remote interface exposing SLSB2Bean's single sayHello method to clients.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Remote;

@Remote 
public  interface SLSB2Remote {
    public void sayHello();
}
