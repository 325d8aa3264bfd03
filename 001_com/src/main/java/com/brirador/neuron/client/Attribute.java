package com.brirador.neuron.client;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to communicate basic configuration information about an algo to the platform for behaviour
 * that is handled automatically.
 *
 * The Attribute annotation is used to describe basic behavior of the Algo running in Neuron
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE) // applies only to types
public @interface Attribute {

    /**
     * Signifies whether only one instance of an algorithm can be created over a graph.  If true, 
     * and another instance of the algorithm is created, it is an error.  If false, then the node author
     * is responsible for resolving conflicts between multiple instances of the node on one graph.
     * @return true if the algorithm is a singleton within a graph; false it can be instantiated multiple times
     */
    boolean singleton() default false;
    
    /**
     * Signifies whether only one instance of an algorithm can be created across all graphs. If true, and another instance of 
     * the algorithm is created anywhere, it is an error.  If false, then it may be instantiated as many times as needed among the
     * graphs, but still within one graph, may only appear once if it is a singleton. Any algorithm which is a global singleton is 
     * also an algorithm singleton for purposes of defining valid algorithm instances over a graph.
     * @return true if the algorithm is a singleton across the entire trading session, otherwise false.
     */
    boolean globalSingleton() default false;

    /**
     * Signifies whether any configuration of the algo is needed by the platform prior to creating the algo,
     * such as for populating configuration user interface components.
     * @return true if the algo has configuration information and false if it does not
     */
    boolean configurable() default false;

    /**
     * Version of the algo
     * @return algo version
     */
    String version();
    
    /**
     * Get the FQCN of the button for the Algorithm Pane
     * @return FQCN of button
     */
    String algoButtonRendererClassName() default "";
    
    /**
     * Whether the client side graph validator has to be invoked for this algo. By default it is invoked
     * @return true if it want to invoke client side graph validator and false otherwise.
     */
    boolean invokeClientSideValidator() default true;
}
