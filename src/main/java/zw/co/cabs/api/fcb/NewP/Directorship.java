/*
 * Plain record of one directorship held as six strings; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package zw.co.cabs.api.fcb.NewP;

import lombok.Data;

@Data
public class Directorship{
	public String company_name;
	public String trade_name;
	public String registration_number;
	public String dof;
	public String status;
	public String date_searched;
}
