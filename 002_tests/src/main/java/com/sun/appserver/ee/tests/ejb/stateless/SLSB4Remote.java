/*
 * Remote interface exposing SLSB4Bean's single sayHello method to clients.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Remote;

@Remote 
public  interface SLSB4Remote {
    public void sayHello();
}
