package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource DispInquiryArea (no registry serves it): whether the inquiry area is shown (0 hidden).
 */
public class DispInquiryArea extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
}
