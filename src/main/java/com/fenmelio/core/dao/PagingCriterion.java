package com.fenmelio.core.dao;

/**
 * Which page of a query's results to load.
 */
public class PagingCriterion {

}
