/*
 * Remote interface exposing SLSB3Bean's single sayHello method to clients.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Remote;

@Remote 
public  interface SLSB3Remote {
    public void sayHello();
}
