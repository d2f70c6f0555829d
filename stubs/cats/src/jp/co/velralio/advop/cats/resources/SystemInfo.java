/*
 * Plain serializable holder of the machine's address and inquiry details, each kept as a public
 * String field, with no logic of its own.
 */
package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource SystemInfo (no registry serves it): the machine's addresses and
 * the inquiry information, all as text.
 */
public class SystemInfo extends Resource {

    private static final long serialVersionUID = 1L;

    public String machine_address_info_fax_no_g4;
    public String machine_address_info_fax_no_g3_1;
    public String machine_address_info_fax_no_g3_2;
    public String machine_address_info_fax_no_g3_3;
    public String machine_address_info_fax_no_ig3;
    public String machine_address_info_h323_own_fax_no;
    public String machine_address_info_sip_user_name;
    public String machine_address_info_fax_email_account;
    public String machine_address_info_ipv4_address;
    public String machine_address_info_ipv6_link_local_address;
    public String machine_address_info_ipv6_manual_configuration_address;
    public String machine_address_info_ipv6_stateless_Address_1;
    public String machine_address_info_ipv6_stateless_Address_2;
    public String machine_address_info_ipv6_stateless_Address_3;
    public String machine_address_info_ipv6_stateless_Address_4;
    public String machine_address_info_ipv6_stateless_Address_5;
    public String inquiry_machine_repairs_telephone_no;
    public String inquiry_machine_repairs_serial_no;
    public String inquiry_sales_representative_telephone_no;
    public String inquiry_supply_order_telephone_no;
    public String inquiry_supply_details_toner_black;
    public String inquiry_supply_details_toner_cyan;
    public String inquiry_supply_details_toner_magenta;
    public String inquiry_supply_details_toner_yellow;
    public String inquiry_waste_toner_name;
    public String inquiry_staple_std;
    public String inquiry_staple_bind;
    public String inquiry_stamp;
}
