/*
 * Remote interface through which clients invoke SLSB1Bean's two printing methods.
 */
package com.sun.appserver.ee.tests.ejb.stateless;

import javax.ejb.Remote;

@Remote 
public  interface SLSB1Remote {
    public void sayHello();
    public void sayHelloAgain();
}
