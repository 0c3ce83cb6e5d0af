/*
 * Plain record of one income entry held as four strings, with Lombok-generated accessors.
 */
package zw.co.cabs.api.fcb.NewP;

import lombok.Data;

@Data
public class Income{
	public String employer;
	public String industry;
	public String salary_range;
	public String position;
}
